package app.graph.realizer;

/** A reference to a node, given to the realizer factory. */
public interface NodeRef {}
