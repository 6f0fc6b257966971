package app.graph.realizer;

/** Fill style of an edge style. */
public interface a {}
