package app.graph.realizer;

/** Bend handler of an edge style (required). */
public interface mn {}
