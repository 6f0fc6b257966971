package app.graph.realizer;

/** Edge style of an edge style. */
public interface mQ {}
