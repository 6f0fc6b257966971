// Stand-in for the graph library's G.G.hierarchy.NodeHierarchy: the parent of each grouped node; roots have none.
package G.G.hierarchy;

import G.graph.Node;
import java.util.HashMap;
import java.util.Map;

public class NodeHierarchy {
    private final Map<Node, Node> parents = new HashMap<>();

    public void setParent(Node child, Node parent) {
        parents.put(child, parent);
    }

    public Node getParent(Node node) {
        return parents.get(node);
    }
}
