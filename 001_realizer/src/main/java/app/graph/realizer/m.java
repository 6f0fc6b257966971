package app.graph.realizer;

/** Port spec of an edge style. */
public interface m {}
