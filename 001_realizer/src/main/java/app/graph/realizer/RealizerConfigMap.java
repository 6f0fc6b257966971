/*
 * Keeps named configuration entries, each built from its own property map plus a shared base
 * property map. applyConfig sets a chosen entry as a registry's current entry, then invalidates
 * the registry's layout and repaints it. register adds entries, unregister removes them, and
 * lookup reads them one component at a time.
 */
package app.graph.realizer;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;
import java.util.Set;

public final class RealizerConfigMap {
    private final Map baseProperties;
    Map entries;
    /**
     * Live read-only view of the entry keys, so it reflects later register and unregister calls.
     */
    Set entryNames;

    RealizerConfigMap(Map baseProperties) {
        this.entries = new HashMap();
        this.entryNames = Collections.unmodifiableSet(this.entries.keySet());
        this.baseProperties = baseProperties;
    }

    public Map copyBaseProperties() {
        Map copy = new HashMap();
        copy.putAll(this.baseProperties);
        return copy;
    }

    public void register(String name, Map properties) {
        try {
            if (name == null) {
                throw new NullPointerException("description");
            }

            // A null name throws NullPointerException right away; registering a name that already
            // exists replaces its entry.
            ConfigEntry entry = new ConfigEntry(properties, this.baseProperties, name);
            this.entries.put(name, entry);
        } catch (NullPointerException e) {
            throw e;
        }
    }

    /**
     * With smoothScroll off, a null name resets the registry to its default entry. Any other name
     * must already be registered or IllegalArgumentException is thrown, and the registry is
     * invalidated and repainted even when that entry was already current.
     */
    public void applyConfig(RealizerRegistry registry, String name) {
        boolean flag = ElementFlags.smoothScroll;

        try {
            if (name == null) {
                registry.currentEntry = registry.getDefaultEntry();
                if (!flag) {
                    registry.invalidateLayout();
                    registry.repaintAll();
                    return;
                }
            }

            ConfigEntry entry = (ConfigEntry)this.entries.get(name);
            if (entry == null) {
                throw new IllegalArgumentException(new StringBuffer("Unregistered configuration: ").append(name).toString());
            }

            if (registry.currentEntry != entry) {
                registry.currentEntry = entry;
                if (flag) {
                    throw new IllegalArgumentException(new StringBuffer("Unregistered configuration: ").append(name).toString());
                }
            }

        } catch (NullPointerException e) {
            throw e;
        }

        registry.invalidateLayout();
        registry.repaintAll();
    }

    public Set getEntryNames() {
        return this.entryNames;
    }

    public void unregister(String name) {
        this.entries.remove(name);
    }

    // Returns the component of the named entry that is stored for the given type.
    public Object lookup(String name, Class type) {
        ConfigEntry entry = (ConfigEntry)this.entries.get(name);

        try {
            // An unknown name, or a type other than the five handled here, returns null.
            if (entry == null) {
                return null;
            } else if (type == NQ.class) {
                return entry.first;
            } else if (type == J2.class) {
                return entry.second;
            } else if (type == lD.class) {
                return entry.third;
            } else if (type == lq.class) {
                return entry.fourth;
            } else {
                return type == wH.class ? entry.fifth : null;
            }
        } catch (NullPointerException e) {
            throw e;
        }
    }
}
