package app.graph.realizer;

/** Edge label spec of an edge style. */
public interface No {}
