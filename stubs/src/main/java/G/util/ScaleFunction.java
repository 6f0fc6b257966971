// Stand-in for the graph library's G.util.ScaleFunction: a scale that can be scaled by a factor.
package G.util;

public interface ScaleFunction {
    void scale(double factor);
}
