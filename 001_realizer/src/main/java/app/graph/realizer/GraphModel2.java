package app.graph.realizer;

/** A graph carried by a NodeTransferable. */
public interface GraphModel2 {}
