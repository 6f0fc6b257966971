package app.graph.realizer;

/** A source of dimensions. */
public interface DimensionSource {}
