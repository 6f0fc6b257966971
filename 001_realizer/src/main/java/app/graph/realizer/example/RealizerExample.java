/*
 * Registers a named node configuration whose decoration model limits a view to between 40x20 and
 * 400x200, applies it to a new view and prints those bounds. It then builds a small node hierarchy
 * with one selected leaf and lays out that selection with a router that only prints how many edges
 * and nodes it is handed.
 */
package app.graph.realizer.example;

import G.G.hierarchy.NodeHierarchy;
import G.geom.Size;
import G.graph.Edge;
import G.graph.Node;
import app.graph.realizer.BoundsProvider;
import app.graph.realizer.ConfigListener;
import app.graph.realizer.DecorationModel;
import app.graph.realizer.GraphModel;
import app.graph.realizer.LayoutView;
import app.graph.realizer.RealizerConfigRegistry;
import app.graph.realizer.SelectionRouter;
import java.util.Map;

/** The README's example: a named node configuration that limits a view's size, and edge routing among a selection. */
public class RealizerExample {
    public static void main(String[] args) {
        RealizerConfigRegistry configs = LayoutView.getConfigRegistry();
        Map components = configs.createMap();
        components.put(DecorationModel.class, new DecorationModel() {
            public Size getMinimumSize(LayoutView view) { return new Size(40, 20); }
            public Size getMaximumSize(LayoutView view) { return new Size(400, 200); }
        });
        // The map is raw, so put gives the lambda no target type; the cast supplies one.
        components.put(ConfigListener.class, (ConfigListener) view -> System.out.println("view reconfigured"));
        // The name must be registered before applyConfig uses it; applying a name that is not
        // registered throws IllegalArgumentException.
        configs.registerConfig("card", components);

        LayoutView view = new LayoutView();
        configs.applyConfig(view, "card");
        // The bounds come from the view's configuration's decoration model, so here they read
        // 40x20 to 400x200.
        BoundsProvider bounds = view.getSizeBounds();
        System.out.println("configs " + configs.getConfigNames() + ": size from "
                + bounds.getMinimumSize().getWidth() + "x" + bounds.getMinimumSize().getHeight() + " to "
                + bounds.getMaximumSize().getWidth() + "x" + bounds.getMaximumSize().getHeight());

        // The hierarchy puts leaf under group and group under root; other gets no parent.
        Node root = new Node(), group = new Node(), leaf = new Node(), other = new Node();
        new Edge(leaf, group);
        new Edge(group, root);
        new Edge(leaf, other);
        NodeHierarchy hierarchy = new NodeHierarchy();
        hierarchy.setParent(leaf, group);
        hierarchy.setParent(group, root);
        GraphModel graph = new GraphModel(hierarchy);
        // Only leaf is selected when doLayout runs.
        graph.setSelected(leaf, true);
        SelectionRouter router = new SelectionRouter(graph);
        router.setRouter((nodes, edges) ->
                System.out.println("routing " + edges.size() + " edges among " + nodes.size() + " nodes"));
        router.doLayout();
    }
}
