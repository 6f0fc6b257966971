// Stand-in for the graph library's G.graph.EdgeCursor: walks a list of edges.
package G.graph;

import java.util.List;

public class EdgeCursor {
    private final List<Edge> edges;
    private int index;

    EdgeCursor(List<Edge> edges) {
        this.edges = edges;
    }

    public boolean valid() {
        return index < edges.size();
    }

    public void next() {
        index++;
    }

    public Edge edge() {
        return edges.get(index);
    }
}
