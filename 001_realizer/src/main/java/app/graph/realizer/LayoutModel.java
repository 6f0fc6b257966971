package app.graph.realizer;

/** Layout model of a node realizer configuration. */
public interface LayoutModel {}
