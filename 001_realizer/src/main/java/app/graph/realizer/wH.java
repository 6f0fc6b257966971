package app.graph.realizer;

/** Fifth component of a config entry. */
public interface wH {}
