package app.graph.realizer;

/** An object painted by a PaintCallback. */
public interface PaintedObject {}
