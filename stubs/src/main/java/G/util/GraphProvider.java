// Stand-in for the graph library's G.util.GraphProvider: hands out a graph.
package G.util;

public interface GraphProvider {
    Object get();
}
