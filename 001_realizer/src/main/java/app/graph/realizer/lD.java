package app.graph.realizer;

/** Third component of a config entry. */
public interface lD {}
