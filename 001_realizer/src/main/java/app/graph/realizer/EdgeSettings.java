package app.graph.realizer;

/** The default path calculator of an edge style. */
public class EdgeSettings implements Ju {}
