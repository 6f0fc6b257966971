package app.graph.realizer;

/** Label model of a node realizer configuration. */
public interface LabelModel {}
