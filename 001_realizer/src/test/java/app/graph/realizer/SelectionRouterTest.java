/*
 * Tests that SelectionRouter hands its router callback the selected nodes together with their
 * hierarchy ancestors, plus only the edges among those nodes. Each test builds a hierarchy that
 * chains leaf under group under root and selects leaf. It then records what the callback receives
 * in routed: the node set first, then the edge set.
 */
package app.graph.realizer;

import static org.junit.jupiter.api.Assertions.*;

import G.G.hierarchy.NodeHierarchy;
import G.graph.Edge;
import G.graph.Node;
import java.util.ArrayList;
import java.util.List;
import java.util.Set;
import org.junit.jupiter.api.Test;

class SelectionRouterTest {
    private final Node root = new Node(), group = new Node(), leaf = new Node(), other = new Node();
    private final Edge leafGroup = new Edge(leaf, group), groupRoot = new Edge(group, root);
    /**
     * Filled by the callback in pairs, a node set followed by an edge set for each routing call.
     */
    private final List<Set> routed = new ArrayList<>();

    private SelectionRouter router(GraphModel graph) {
        // Edges from root and leaf to other, a node outside the hierarchy; the expectations show
        // such edges are never routed.
        new Edge(root, other);
        new Edge(leaf, other);
        SelectionRouter router = new SelectionRouter(graph);
        router.setRouter((nodes, edges) -> { routed.add(nodes); routed.add(edges); });
        return router;
    }

    private GraphModel graphWithLeafSelected() {
        NodeHierarchy hierarchy = new NodeHierarchy();
        hierarchy.setParent(leaf, group);
        hierarchy.setParent(group, root);
        GraphModel graph = new GraphModel(hierarchy);
        graph.setSelected(leaf, true);
        return graph;
    }

    @Test
    void routesTheEdgesAmongTheSelectionAndItsAncestors() {
        router(graphWithLeafSelected()).doLayout();
        assertEquals(List.of(Set.of(leaf, group, root), Set.of(leafGroup, groupRoot)), routed);
    }

    @Test
    void selectedNodesCanBeLeftOut() {
        SelectionRouter router = router(graphWithLeafSelected());
        // With the selected leaf left out, leafGroup drops out as well, since it touches leaf.
        router.setIncludeSourceNodes(false);
        router.doLayout();
        assertEquals(List.of(Set.of(group, root), Set.of(groupRoot)), routed);
    }

    @Test
    void nothingIsRoutedWithoutSelectionOrHierarchy() {
        GraphModel graph = graphWithLeafSelected();
        graph.setSelected(leaf, false);
        router(graph).doLayout();
        GraphModel flat = new GraphModel(null);
        flat.setSelected(leaf, true);
        router(flat).doLayout();
        assertTrue(routed.isEmpty());
    }
}
