package app.graph.realizer.support;

/** Node sizer of a node realizer configuration. */
public interface NodeSizer {}
