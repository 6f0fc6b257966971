/*
 * Checks the shared registry from LayoutView.getConfigRegistry: registering a component map,
 * looking components up by type, applying a configuration to a view, giving a view a private
 * configuration, and the open bounds of a view with no decoration model. The registry is static
 * and shared, so each test uses its own configuration name. Each component map's listener records
 * every view it is called with.
 */
package app.graph.realizer;

import static org.junit.jupiter.api.Assertions.*;

import G.geom.Size;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import org.junit.jupiter.api.Test;

class RealizerConfigRegistryTest {
    /**
     * There is one registry per JVM, so names registered here stay visible to other tests until
     * they are removed.
     */
    private final RealizerConfigRegistry registry = LayoutView.getConfigRegistry();
    private final List<LayoutView> told = new ArrayList<>();

    private Map components(DecorationModel decoration) {
        Map map = registry.createMap();
        map.put(DecorationModel.class, decoration);
        // The raw map gives the method reference no target type, so the cast supplies
        // ConfigListener.
        map.put(ConfigListener.class, (ConfigListener) told::add);
        return map;
    }

    private static DecorationModel limits(double min, double max) {
        return new DecorationModel() {
            public Size getMinimumSize(LayoutView view) { return new Size(min, min); }
            public Size getMaximumSize(LayoutView view) { return new Size(max, max); }
        };
    }

    @Test
    void registeredConfigIsLookedUpAppliedAndRemoved() {
        DecorationModel decoration = limits(10, 200);
        registry.registerConfig("boxed", components(decoration));
        LayoutView view = new LayoutView();

        assertTrue(registry.getConfigNames().contains("boxed"));
        assertSame(decoration, registry.lookup("boxed", DecorationModel.class));
        assertNull(registry.lookup("boxed", ShapeModel.class));

        registry.applyConfig(view, "boxed");
        // A new configuration calls its listener once with the view and marks both layout and
        // paint dirty.
        assertEquals(List.of(view), told);
        assertTrue(view.layoutDirty && view.dirty);
        // The bounds read the decoration model's limits: 10 at least and 200 at most.
        assertEquals(10, view.getSizeBounds().getMinimumSize().getWidth());
        assertEquals(200, view.getSizeBounds().getMaximumSize().getHeight());

        registry.applyConfig(view, "boxed");
        // Applying the configuration a view already holds calls no listener again.
        assertEquals(1, told.size(), "reapplying the same configuration tells nobody");

        registry.removeConfig("boxed");
        assertFalse(registry.getConfigNames().contains("boxed"));
        assertNull(registry.lookup("boxed", DecorationModel.class));
    }

    @Test
    void unknownNameThrowsAndLeavesTheViewAlone() {
        LayoutView view = new LayoutView();
        RealizerConfig before = view.config;
        IllegalArgumentException e = assertThrows(IllegalArgumentException.class,
                () -> registry.applyConfig(view, "no such config"));
        // The message quotes the unknown name.
        assertTrue(e.getMessage().contains("\"no such config\""));
        assertSame(before, view.config);
        assertFalse(view.dirty);
        // Unlike applyConfig, lookup of an unknown name returns null instead of throwing.
        assertNull(registry.lookup("no such config", DecorationModel.class));
    }

    @Test
    void ownConfigOfAViewIsNotRegistered() {
        LayoutView view = new LayoutView();
        // configure gives the view a configuration of its own that is never registered, yet its
        // listener is still told.
        view.configure("private", components(limits(5, 50)));
        assertEquals(List.of(view), told);
        assertEquals(5, view.getSizeBounds().getMinimumSize().getHeight());
        assertFalse(registry.getConfigNames().contains("private"));
    }

    @Test
    void withoutDecorationTheBoundsAreOpen() {
        BoundsProvider bounds = new LayoutView().getSizeBounds();
        assertEquals(0, bounds.getMinimumSize().getWidth());
        // With no decoration model, the bounds run from 0 to Double.MAX_VALUE.
        assertEquals(Double.MAX_VALUE, bounds.getMaximumSize().getWidth());
    }

    @Test
    void aComponentOfTheWrongTypeIsRejected() {
        Map map = registry.createMap();
        map.put(DecorationModel.class, "not a decoration model");
        // A component that is not of its key type makes registerConfig throw ClassCastException,
        // and the name stays unregistered.
        assertThrows(ClassCastException.class, () -> registry.registerConfig("bad", map));
        assertFalse(registry.getConfigNames().contains("bad"));
    }
}
