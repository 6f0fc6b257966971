package app.graph.realizer;

/** Port model of a node realizer configuration. */
public interface PortModel {}
