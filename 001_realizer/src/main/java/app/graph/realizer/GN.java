package app.graph.realizer;

/** Label style of an edge style. */
public interface GN {}
