package app.graph.realizer;

/** Edge model of a node realizer configuration. */
public interface EdgeModel {}
