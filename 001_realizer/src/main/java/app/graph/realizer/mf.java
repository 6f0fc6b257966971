package app.graph.realizer;

/** Smoothing spec of an edge style. */
public interface mf {}
