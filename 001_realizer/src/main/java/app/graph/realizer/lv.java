package app.graph.realizer;

/** Node style of an edge style. */
public interface lv {}
