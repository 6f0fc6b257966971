package app.graph.realizer;

/** Draws a graph element. */
public abstract class Realizer {}
