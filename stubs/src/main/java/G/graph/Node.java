// Stand-in for the graph library's G.graph.Node: a node that knows its edges.
package G.graph;

import java.util.ArrayList;
import java.util.List;

public class Node implements GraphItem {
    final List<Edge> edges = new ArrayList<>();

    public EdgeCursor edges() {
        return new EdgeCursor(edges);
    }
}
