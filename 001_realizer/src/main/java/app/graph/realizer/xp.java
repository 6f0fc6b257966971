package app.graph.realizer;

/** Arrow head spec of an edge style. */
public interface xp {}
