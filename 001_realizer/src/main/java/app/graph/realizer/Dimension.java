package app.graph.realizer;

/** A dimension given by a DimensionProvider. */
public interface Dimension {}
