package app.graph.realizer;

/** Group model of a node realizer configuration. */
public interface GroupModel {}
