package app.graph.realizer;

/** Shadow spec of an edge style. */
public interface lM {}
