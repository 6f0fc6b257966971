/*
 * Tests the shared style registry: defining a named style from a factory map, looking values up by
 * class, applying the style to ElementStyles, removing it, and rejecting maps that lack required
 * entries. The registry comes from a static accessor, so each test removes the styles it defines.
 */
package app.graph.realizer;

import static org.junit.jupiter.api.Assertions.*;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import org.junit.jupiter.api.Test;

class StyleRegistryTest {
    private final StyleRegistry registry = ElementStyles.getStyleRegistry();

    @Test
    void definedStyleIsLookedUpAppliedAndRemoved() {
        List<ElementStyles> colored = new ArrayList<>();
        // Records every ElementStyles that the style's Df entry is applied to.
        Df color = colored::add;
        Map def = registry.getFactories();
        def.put(Df.class, color);
        registry.defineStyle("red", def);
        ElementStyles edge = new ElementStyles();

        assertTrue(registry.getStyleNames().contains("red"));
        assertSame(color, registry.lookupStyleValue("red", Df.class));
        // Entries the test did not replace come from the getFactories map itself; a class absent
        // from that map looks up as null.
        assertSame(def.get(Ju.class), registry.lookupStyleValue("red", Ju.class));
        assertNull(registry.lookupStyleValue("red", lM.class));

        registry.applyStyle(edge, "red");
        assertEquals(List.of(edge), colored);
        assertTrue(edge.dirty);
        registry.applyStyle(edge, "red");
        assertEquals(1, colored.size(), "reapplying the same style does nothing");

        registry.removeStyle("red");
        assertFalse(registry.getStyleNames().contains("red"));
        assertNull(registry.lookupStyleValue("red", Df.class));
    }

    @Test
    void aStyleWithoutARequiredEntryIsRejected() {
        registry.defineStyle("kept", registry.getFactories());
        // Taken before the failed definitions, to show below that a rejected map leaves the
        // existing style of the same name in place.
        Object kept = registry.lookupStyleValue("kept", mn.class);

        Map noPath = registry.getFactories();
        noPath.remove(Ju.class);
        assertEquals("Need PathCalculator instance!",
                assertThrows(IllegalArgumentException.class, () -> registry.defineStyle("kept", noPath)).getMessage());
        Map noBends = registry.getFactories();
        noBends.remove(mn.class);
        assertEquals("Need BendHandler instance!",
                assertThrows(IllegalArgumentException.class, () -> registry.defineStyle("kept", noBends)).getMessage());

        assertSame(kept, registry.lookupStyleValue("kept", mn.class));
        registry.removeStyle("kept");
    }

    @Test
    void applyingAnUnknownStyleThrows() {
        ElementStyles edge = new ElementStyles();
        assertThrows(IllegalArgumentException.class, () -> registry.applyStyle(edge, "no such style"));
        // The failed apply leaves the element untouched.
        assertFalse(edge.dirty);
        assertNull(registry.lookupStyleValue("no such style", Ju.class));
    }
}
