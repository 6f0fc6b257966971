package app.graph.realizer;

/** Node style of a node realizer configuration. */
public interface NodeStyle {}
