package app.graph.realizer;

/** First component of a config entry. */
public interface NQ {}
