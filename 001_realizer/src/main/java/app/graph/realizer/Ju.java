package app.graph.realizer;

/** Path calculator of an edge style (required). */
public interface Ju {}
