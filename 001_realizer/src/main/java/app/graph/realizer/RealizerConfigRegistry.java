package app.graph.realizer;

import app.graph.realizer.support.NodeSizer;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;
import java.util.Set;

/**
 * Holds named realizer configurations. Each name maps to a RealizerConfig. entryNames is a live,
 * read-only view of the names.
 */
public final class RealizerConfigRegistry {
    private final RealizerConfig defaultConfig;
    Map entries;
    Set entryNames;

    /**
     * Returns a new, empty, mutable map that shares nothing with the registry, ready to be filled
     * with components keyed by their type.
     */
    public Map createMap() {
        return new HashMap();
    }

    /**
     * A name that is already registered is replaced. Views that already hold the old config keep
     * it until applyConfig is called for them again.
     */
    public void registerConfig(String name, Map properties) {
        RealizerConfig config = buildConfig(name, properties);
        this.entries.put(name, config);
    }

    // Returns the component of the named configuration that is stored for the given type.
    public Object lookup(String name, Class type) {
        // Returns null when the name is not registered or when the type is none of the listed
        // ones. Types match by identity, so a subtype or an interface of a component type also
        // yields null.
        RealizerConfig config = (RealizerConfig)this.entries.get(name);

        try {
            if (config == null) {
                return null;
            } else if (type == (LayoutView.elementPainterClass == null ? LayoutView.elementPainterClass = LayoutView.loadClass("G.G.wB") : LayoutView.elementPainterClass)) {
                return config.elementPainter;
            } else if (type == (LayoutView.labelModelClass == null ? LayoutView.labelModelClass = LayoutView.loadClass("G.G.Jy") : LayoutView.labelModelClass)) {
                return config.label;
            } else if (type == (LayoutView.shapeModelClass == null ? LayoutView.shapeModelClass = LayoutView.loadClass("G.G.mq") : LayoutView.shapeModelClass)) {
                return config.shape;
            } else if (type == (LayoutView.portModelClass == null ? LayoutView.portModelClass = LayoutView.loadClass("G.G.GV") : LayoutView.portModelClass)) {
                return config.port;
            } else if (type == (LayoutView.edgeModelClass == null ? LayoutView.edgeModelClass = LayoutView.loadClass("G.G.GJ") : LayoutView.edgeModelClass)) {
                return config.edge;
            } else if (type == (LayoutView.painterClass == null ? LayoutView.painterClass = LayoutView.loadClass("G.G.C") : LayoutView.painterClass)) {
                return config.painter;
            } else if (type == (LayoutView.arrowModelClass == null ? LayoutView.arrowModelClass = LayoutView.loadClass("G.G.h6") : LayoutView.arrowModelClass)) {
                return config.arrow;
            } else if (type == (LayoutView.nodeStyleClass == null ? LayoutView.nodeStyleClass = LayoutView.loadClass("G.G.hN") : LayoutView.nodeStyleClass)) {
                return config.nodeStyle;
            } else if (type == (LayoutView.selectionModelClass == null ? LayoutView.selectionModelClass = LayoutView.loadClass("G.G.mr") : LayoutView.selectionModelClass)) {
                return config.selection;
            } else if (type == (LayoutView.groupModelClass == null ? LayoutView.groupModelClass = LayoutView.loadClass("G.G.GH") : LayoutView.groupModelClass)) {
                return config.group;
            } else if (type == (LayoutView.layoutModelClass == null ? LayoutView.layoutModelClass = LayoutView.loadClass("G.G.l0") : LayoutView.layoutModelClass)) {
                return config.layout;
            } else if (type == (LayoutView.nodeSizerClass == null ? LayoutView.nodeSizerClass = LayoutView.loadClass("G.G.G.N") : LayoutView.nodeSizerClass)) {
                return config.sizer;
            } else if (type == (LayoutView.decorationModelClass == null ? LayoutView.decorationModelClass = LayoutView.loadClass("G.G.wv") : LayoutView.decorationModelClass)) {
                return config.decoration;
            } else if (type == (LayoutView.configListenerClass == null ? LayoutView.configListenerClass = LayoutView.loadClass("G.G.lR") : LayoutView.configListenerClass)) {
                return config.listener;
            } else if (type == (LayoutView.viewModelClass == null ? LayoutView.viewModelClass = LayoutView.loadClass("G.G.mA") : LayoutView.viewModelClass)) {
                return config.view;
            } else if (type == (LayoutView.clipModelClass == null ? LayoutView.clipModelClass = LayoutView.loadClass("G.G.Dt") : LayoutView.clipModelClass)) {
                return config.clip;
            } else {
                return type == (LayoutView.nodeLabelModelClass == null ? LayoutView.nodeLabelModelClass = LayoutView.loadClass("G.G.Ng") : LayoutView.nodeLabelModelClass) ? config.nodeLabel : null;
            }
        } catch (IllegalArgumentException e) {
            throw e;
        }
    }

    RealizerConfig getDefaultConfig() {
        return this.defaultConfig;
    }

    /**
     * Unlike lookup, an unknown name throws IllegalArgumentException, and the message quotes the
     * name.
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

    /**
     * An unknown name throws before the view is changed. The view is refreshed only when it holds
     * a different config object, so reapplying the same one does nothing.
     */
    public void applyConfig(LayoutView view, String name) {
        RealizerConfig config = this.getConfig(name);

        try {
            if (view.config != config) {
                view.config = config;
                refreshNode(view);
            }

        } catch (IllegalArgumentException e) {
            throw e;
        }
    }

    /**
     * This live view shows later register and remove calls, but the names cannot be changed
     * through it.
     */
    public Set getConfigNames() {
        return this.entryNames;
    }

    /**
     * Views already using the removed config keep their reference to it.
     */
    public void removeConfig(String name) {
        this.entries.remove(name);
    }

    static void refreshNode(LayoutView view) {
        // The view's config must not be null here. The listener is told first, then the layout is
        // reset and the view invalidated.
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

    static void assignConfig(LayoutView view, String name, Map properties) {
        // This config is built for this view alone and never goes into entries, so it does not
        // show in getConfigNames, lookup or getConfig. The view is always refreshed.
        view.config = buildConfig(name, properties);
        refreshNode(view);
    }

    // Builds a configuration whose components are taken from the map, keyed by their types.
    private static RealizerConfig buildConfig(String name, Map properties) {
        // A type missing from the map leaves that component null. A value of the wrong class
        // throws ClassCastException on the matching line below.
        RealizerConfig config = new RealizerConfig(name);
        config.elementPainter = (ElementPainter)properties.get(LayoutView.elementPainterClass == null ? LayoutView.elementPainterClass = LayoutView.loadClass("G.G.wB") : LayoutView.elementPainterClass);
        config.label = (LabelModel)properties.get(LayoutView.labelModelClass == null ? LayoutView.labelModelClass = LayoutView.loadClass("G.G.Jy") : LayoutView.labelModelClass);
        config.shape = (ShapeModel)properties.get(LayoutView.shapeModelClass == null ? LayoutView.shapeModelClass = LayoutView.loadClass("G.G.mq") : LayoutView.shapeModelClass);
        config.port = (PortModel)properties.get(LayoutView.portModelClass == null ? LayoutView.portModelClass = LayoutView.loadClass("G.G.GV") : LayoutView.portModelClass);
        config.edge = (EdgeModel)properties.get(LayoutView.edgeModelClass == null ? LayoutView.edgeModelClass = LayoutView.loadClass("G.G.GJ") : LayoutView.edgeModelClass);
        config.painter = (Painter)properties.get(LayoutView.painterClass == null ? LayoutView.painterClass = LayoutView.loadClass("G.G.C") : LayoutView.painterClass);
        config.arrow = (ArrowModel)properties.get(LayoutView.arrowModelClass == null ? LayoutView.arrowModelClass = LayoutView.loadClass("G.G.h6") : LayoutView.arrowModelClass);
        config.nodeStyle = (NodeStyle)properties.get(LayoutView.nodeStyleClass == null ? LayoutView.nodeStyleClass = LayoutView.loadClass("G.G.hN") : LayoutView.nodeStyleClass);
        config.selection = (SelectionModel)properties.get(LayoutView.selectionModelClass == null ? LayoutView.selectionModelClass = LayoutView.loadClass("G.G.mr") : LayoutView.selectionModelClass);
        config.group = (GroupModel)properties.get(LayoutView.groupModelClass == null ? LayoutView.groupModelClass = LayoutView.loadClass("G.G.GH") : LayoutView.groupModelClass);
        config.layout = (LayoutModel)properties.get(LayoutView.layoutModelClass == null ? LayoutView.layoutModelClass = LayoutView.loadClass("G.G.l0") : LayoutView.layoutModelClass);
        config.sizer = (NodeSizer)properties.get(LayoutView.nodeSizerClass == null ? LayoutView.nodeSizerClass = LayoutView.loadClass("G.G.G.N") : LayoutView.nodeSizerClass);
        config.decoration = (DecorationModel)properties.get(LayoutView.decorationModelClass == null ? LayoutView.decorationModelClass = LayoutView.loadClass("G.G.wv") : LayoutView.decorationModelClass);
        config.listener = (ConfigListener)properties.get(LayoutView.configListenerClass == null ? LayoutView.configListenerClass = LayoutView.loadClass("G.G.lR") : LayoutView.configListenerClass);
        config.view = (ViewModel)properties.get(LayoutView.viewModelClass == null ? LayoutView.viewModelClass = LayoutView.loadClass("G.G.mA") : LayoutView.viewModelClass);
        config.clip = (ClipModel)properties.get(LayoutView.clipModelClass == null ? LayoutView.clipModelClass = LayoutView.loadClass("G.G.Dt") : LayoutView.clipModelClass);
        config.nodeLabel = (NodeLabelModel)properties.get(LayoutView.nodeLabelModelClass == null ? LayoutView.nodeLabelModelClass = LayoutView.loadClass("G.G.Ng") : LayoutView.nodeLabelModelClass);
        return config;
    }

    private RealizerConfigRegistry() {
        // The default config is kept apart from entries, so getConfig("DEFAULT") throws unless
        // that name was registered too.
        this.defaultConfig = new RealizerConfig("DEFAULT");
        this.entries = new HashMap();
        // The key-set view is made once and stays tied to this map, so entries must not be
        // replaced with a new map.
        this.entryNames = Collections.unmodifiableSet(this.entries.keySet());
    }

    /**
     * The tag only selects this constructor; its value is not used.
     */
    RealizerConfigRegistry(ConstructorTag tag) {
        this();
    }
}
