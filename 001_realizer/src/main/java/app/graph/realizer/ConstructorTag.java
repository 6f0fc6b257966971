package app.graph.realizer;

/** Selects the constructor of RealizerConfigRegistry that LayoutView calls. */
final class ConstructorTag {}
