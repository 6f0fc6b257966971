/*
 * Three small checks. AxisScaler passes one factor to both scales and both axes. The default
 * RealizerFactoryBase builds realizers that hold the node, nodes or element they were made for,
 * and hands out one defaults object. A FilterHost filter rejects only items hidden for its own
 * graph.
 */
package app.graph.realizer;

import static org.junit.jupiter.api.Assertions.*;

import G.util.Filter;
import org.junit.jupiter.api.Test;

class SmallJobsTest {
    @Test
    void scalingScalesPositionAndSizeTogether() {
        LinearScale position = new LinearScale(false), size = new LinearScale(false);
        ScaleAxis x = new ScaleAxis(), y = new ScaleAxis();
        new AxisScaler(position, size, x, y).scale(2);
        assertEquals(2, position.factor);
        assertEquals(2, size.factor);
        assertEquals(2, x.factor);
        assertEquals(2, y.factor);
    }

    @Test
    void defaultFactoryCreatesRealizers() {
        RealizerFactoryBase factory = RealizerFactoryBase.getDefault();
        NodeRef a = new NodeRef() {}, b = new NodeRef() {};
        ElementFlags label = new ElementFlags();
        assertSame(a, ((NodeRealizer) factory.createNodeRealizer(a)).node);
        EdgeRealizer edge = (EdgeRealizer) factory.createEdgeRealizer(a, b);
        assertSame(a, edge.source);
        assertSame(b, edge.target);
        assertSame(label, ((LabelRealizer) factory.createLabelRealizer(label)).element);
        // Two calls give the same instance, so the defaults are shared rather than created per
        // call.
        assertSame(factory.getDefaults(), factory.getDefaults());
    }

    @Test
    void filterRejectsWhatTheHostHidesInThatGraph() {
        GraphModel graph = new GraphModel(null), other = new GraphModel(null);
        FilterHost host = new FilterHost();
        host.hide(graph, "hidden");
        Filter filter = host.getFilter(graph);
        assertFalse(filter.accept("hidden"));
        assertTrue(filter.accept("shown"));
        // Hiding is per graph: other never hid anything, so its filter accepts the item.
        assertTrue(host.getFilter(other).accept("hidden"));
    }
}
