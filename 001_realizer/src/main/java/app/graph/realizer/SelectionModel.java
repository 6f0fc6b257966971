package app.graph.realizer;

/** Selection model of a node realizer configuration. */
public interface SelectionModel {}
