package app.graph.realizer;

/** Color spec of an edge style, applied to the element the style is applied to. */
public interface Df
{
	void apply (ElementStyles element);
}
