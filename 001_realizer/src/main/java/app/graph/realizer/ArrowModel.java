package app.graph.realizer;

/** Arrow model of a node realizer configuration. */
public interface ArrowModel {}
