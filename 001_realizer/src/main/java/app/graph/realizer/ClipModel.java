package app.graph.realizer;

/** Clip model of a node realizer configuration. */
public interface ClipModel {}
