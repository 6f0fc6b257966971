package app.graph.realizer;

/** Node label model of a node realizer configuration. */
public interface NodeLabelModel {}
