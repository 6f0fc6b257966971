package app.graph.realizer;

/** Shape model of a node realizer configuration. */
public interface ShapeModel {}
