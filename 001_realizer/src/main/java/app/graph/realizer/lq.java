package app.graph.realizer;

/** Fourth component of a config entry. */
public interface lq {}
