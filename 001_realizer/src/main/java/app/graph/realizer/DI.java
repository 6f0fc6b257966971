package app.graph.realizer;

/** Line style spec of an edge style. */
public interface DI {}
