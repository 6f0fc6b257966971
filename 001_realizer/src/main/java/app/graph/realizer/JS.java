package app.graph.realizer;

/** Dash spec of an edge style. */
public interface JS {}
