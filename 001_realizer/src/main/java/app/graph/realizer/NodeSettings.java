package app.graph.realizer;

/** The default bend handler of an edge style. */
public class NodeSettings implements mn {}
