package app.graph.realizer;

/** What a drag of a graph element carries. */
public interface ElementPayload {}
