// Stand-in for the graph library's G.graph.GraphItem: an item of a graph (node or edge).
package G.graph;

public interface GraphItem {
}
