package app.graph.realizer;

/** Painter of a node realizer configuration. */
public interface Painter {}
