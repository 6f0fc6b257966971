package app.graph.realizer;

/** View model of a node realizer configuration. */
public interface ViewModel {}
