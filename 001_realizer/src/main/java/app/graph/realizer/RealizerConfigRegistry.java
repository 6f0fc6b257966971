/*
 * Holds named node-realizer configurations, each a bundle of seventeen optional components read
 * from a property map keyed by component class. Configurations are registered by name, queried per
 * component type with lookup, and applied to a LayoutView by replacing its config field. On a
 * change, the configuration's listener is notified first, and then the view's layout is reset and
 * the view invalidated. A separate default configuration is kept outside the named map.
 */
package app.graph.realizer;

import app.graph.realizer.support.NodeSizer;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;
import java.util.Set;

public final class RealizerConfigRegistry {
    private final RealizerConfig defaultConfig;
    Map entries;
    /**
     * Read-only live view of the registered names, backed by the entries map.
     */
    Set entryNames;

    /**
     * Returns a new empty map on each call, to be filled with components keyed by their class
     * before registerConfig.
     */
    public Map createMap() {
        return new HashMap();
    }

    /**
     * The config is built at once from the map, so later changes to the map do not affect it; a
     * name that already exists is replaced.
     */
    public void registerConfig(String name, Map properties) {
        RealizerConfig config = buildConfig(name, properties);
        this.entries.put(name, config);
    }

    // Returns the component of the named configuration that is stored for the given type.
    public Object lookup(String name, Class type) {
        RealizerConfig config = (RealizerConfig)this.entries.get(name);

        try {
            // Returns null for an unknown name, for another type, and for a component that was
            // absent from its property map.
            if (config == null) {
                return null;
            } else if (type == ElementPainter.class) {
                return config.elementPainter;
            } else if (type == LabelModel.class) {
                return config.label;
            } else if (type == ShapeModel.class) {
                return config.shape;
            } else if (type == PortModel.class) {
                return config.port;
            } else if (type == EdgeModel.class) {
                return config.edge;
            } else if (type == Painter.class) {
                return config.painter;
            } else if (type == ArrowModel.class) {
                return config.arrow;
            } else if (type == NodeStyle.class) {
                return config.nodeStyle;
            } else if (type == SelectionModel.class) {
                return config.selection;
            } else if (type == GroupModel.class) {
                return config.group;
            } else if (type == LayoutModel.class) {
                return config.layout;
            } else if (type == NodeSizer.class) {
                return config.sizer;
            } else if (type == DecorationModel.class) {
                return config.decoration;
            } else if (type == ConfigListener.class) {
                return config.listener;
            } else if (type == ViewModel.class) {
                return config.view;
            } else if (type == ClipModel.class) {
                return config.clip;
            } else {
                return type == NodeLabelModel.class ? config.nodeLabel : null;
            }
        } catch (IllegalArgumentException e) {
            throw e;
        }
    }

    /**
     * Created in the constructor with the name DEFAULT; the constructor does not put this object
     * into entries.
     */
    RealizerConfig getDefaultConfig() {
        return this.defaultConfig;
    }

    /**
     * Unlike lookup, a missing name is an error: IllegalArgumentException is thrown with the name
     * in quotes.
     */
    RealizerConfig getConfig(String name) {
        RealizerConfig config = (RealizerConfig)this.entries.get(name);

        try {
            if (config == null) {
                StringBuffer message = new StringBuffer();
                throw new IllegalArgumentException(message.append("Given configuration for GenericNodeRealizer does not exist: \"").append(name).append("\"").toString());
            } else {
                return config;
            }
        } catch (IllegalArgumentException e) {
            throw e;
        }
    }

    public void applyConfig(LayoutView view, String name) {
        RealizerConfig config = this.getConfig(name);

        try {
            // Identity check: applying the config the view already holds skips the listener call
            // and the layout reset.
            if (view.config != config) {
                view.config = config;
                refreshNode(view);
            }

        } catch (IllegalArgumentException e) {
            throw e;
        }
    }

    public Set getConfigNames() {
        return this.entryNames;
    }

    public void removeConfig(String name) {
        this.entries.remove(name);
    }

    /**
     * The view must already hold a config. Its listener, if one is set, runs before the layout
     * reset and invalidation.
     */
    static void refreshNode(LayoutView view) {
        ConfigListener listener = view.config.listener;

        try {
            if (listener != null) {
                listener.onConfigChanged(view);
            }
        } catch (IllegalArgumentException e) {
            throw e;
        }

        view.resetLayout();
        view.invalidate();
    }

    /**
     * The built config is not added to entries, and the view is refreshed even when nothing
     * changed.
     */
    static void assignConfig(LayoutView view, String name, Map properties) {
        view.config = buildConfig(name, properties);
        refreshNode(view);
    }

    // Builds a configuration whose components are taken from the map, keyed by their types.
    private static RealizerConfig buildConfig(String name, Map properties) {
        RealizerConfig config = new RealizerConfig(name);
        // A missing key leaves the field null; a value of the wrong class throws
        // ClassCastException.
        config.elementPainter = (ElementPainter)properties.get(ElementPainter.class);
        config.label = (LabelModel)properties.get(LabelModel.class);
        config.shape = (ShapeModel)properties.get(ShapeModel.class);
        config.port = (PortModel)properties.get(PortModel.class);
        config.edge = (EdgeModel)properties.get(EdgeModel.class);
        config.painter = (Painter)properties.get(Painter.class);
        config.arrow = (ArrowModel)properties.get(ArrowModel.class);
        config.nodeStyle = (NodeStyle)properties.get(NodeStyle.class);
        config.selection = (SelectionModel)properties.get(SelectionModel.class);
        config.group = (GroupModel)properties.get(GroupModel.class);
        config.layout = (LayoutModel)properties.get(LayoutModel.class);
        config.sizer = (NodeSizer)properties.get(NodeSizer.class);
        config.decoration = (DecorationModel)properties.get(DecorationModel.class);
        config.listener = (ConfigListener)properties.get(ConfigListener.class);
        config.view = (ViewModel)properties.get(ViewModel.class);
        config.clip = (ClipModel)properties.get(ClipModel.class);
        config.nodeLabel = (NodeLabelModel)properties.get(NodeLabelModel.class);
        return config;
    }

    private RealizerConfigRegistry() {
        this.defaultConfig = new RealizerConfig("DEFAULT");
        this.entries = new HashMap();
        this.entryNames = Collections.unmodifiableSet(this.entries.keySet());
    }

    /**
     * Package-level constructor; the tag is not used beyond selecting this constructor.
     */
    RealizerConfigRegistry(ConstructorTag tag) {
        this();
    }
}
