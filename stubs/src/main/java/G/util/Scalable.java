// Stand-in for the graph library's G.util.Scalable: something that can be scaled by a factor.
package G.util;

public interface Scalable {
    void scale(double factor);
}
