package app.graph.realizer;

/** The default settings that a realizer factory shares. */
final class DefaultSettings extends Realizer {}
