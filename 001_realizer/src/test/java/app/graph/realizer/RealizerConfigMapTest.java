/*
 * Checks config maps made by RealizerRegistry.createConfigMap. An entry's own properties override
 * the base type by type, and applying an entry swaps the realizer's current entry and marks layout
 * and paint dirty. A null name restores the default entry. Unknown or null names are rejected and
 * change nothing.
 */
package app.graph.realizer;

import static org.junit.jupiter.api.Assertions.*;

import java.util.HashMap;
import java.util.Map;
import org.junit.jupiter.api.Test;

class RealizerConfigMapTest {
    private final NQ baseFirst = new NQ() {};
    private final J2 baseSecond = new J2() {};
    private final J2 ownSecond = new J2() {};

    /**
     * The base supplies NQ and J2, which entries then override or inherit type by type.
     */
    private RealizerConfigMap configs() {
        Map base = new HashMap();
        base.put(NQ.class, baseFirst);
        base.put(J2.class, baseSecond);
        return RealizerRegistry.createConfigMap(base);
    }

    @Test
    void entryJoinsItsOwnPropertiesToTheBaseAndIsApplied() {
        RealizerConfigMap configs = configs();
        Map own = configs.copyBaseProperties();
        own.put(J2.class, ownSecond);
        configs.register("own", own);
        // An empty map still inherits baseSecond, because an entry always merges the base with its
        // own properties.
        configs.register("plain", new HashMap());

        assertEquals(java.util.Set.of("own", "plain"), configs.getEntryNames());
        assertSame(baseFirst, configs.lookup("own", NQ.class));
        assertSame(ownSecond, configs.lookup("own", J2.class));
        assertSame(baseSecond, configs.lookup("plain", J2.class));
        // No map gives lD, so lookup returns null rather than throwing.
        assertNull(configs.lookup("own", lD.class));

        RealizerRegistry realizer = new RealizerRegistry();
        configs.applyConfig(realizer, "own");
        assertSame(ownSecond, realizer.currentEntry.second);
        assertTrue(realizer.layoutDirty && realizer.dirty);

        // A null name is expected to go back to the default entry instead of throwing.
        configs.applyConfig(realizer, null);
        assertSame(realizer.getDefaultEntry(), realizer.currentEntry);

        configs.unregister("own");
        assertNull(configs.lookup("own", NQ.class));
    }

    @Test
    void unknownAndNullNamesAreRejected() {
        RealizerConfigMap configs = configs();
        RealizerRegistry realizer = new RealizerRegistry();
        ConfigEntry before = realizer.currentEntry;
        // An unknown name is reported in the message, and the realizer keeps its entry and stays
        // clean.
        assertEquals("Unregistered configuration: gone",
                assertThrows(IllegalArgumentException.class, () -> configs.applyConfig(realizer, "gone")).getMessage());
        assertSame(before, realizer.currentEntry);
        assertFalse(realizer.dirty);
        // A null name on register throws and registers nothing.
        assertThrows(NullPointerException.class, () -> configs.register(null, new HashMap()));
        assertTrue(configs.getEntryNames().isEmpty());
    }
}
