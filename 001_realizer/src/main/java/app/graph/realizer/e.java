package app.graph.realizer;

/** Port style of an edge style. */
public interface e {}
