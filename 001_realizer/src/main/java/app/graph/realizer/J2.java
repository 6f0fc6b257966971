package app.graph.realizer;

/** Second component of a config entry. */
public interface J2 {}
