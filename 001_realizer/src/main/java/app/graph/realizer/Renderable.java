package app.graph.realizer;

/** Something that can be rendered. */
public interface Renderable {}
