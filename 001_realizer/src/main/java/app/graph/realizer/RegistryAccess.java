package app.graph.realizer;

/** Selects the constructor of StyleRegistry that ElementStyles calls. */
final class RegistryAccess {}
