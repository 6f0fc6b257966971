package app.graph.realizer;

/** Routing spec of an edge style. */
public interface Tu {}
