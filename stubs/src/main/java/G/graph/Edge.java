// Stand-in for the graph library's G.graph.Edge: an edge between two nodes, entered in both nodes' edge lists.
package G.graph;

public class Edge implements GraphItem {
    private final Node source;
    private final Node target;

    public Edge(Node source, Node target) {
        this.source = source;
        this.target = target;
        source.edges.add(this);
        if (target != source) {
            target.edges.add(this);
        }
    }

    public Node opposite(Node node) {
        return node == source ? target : source;
    }
}
