package app.graph.realizer;

/** The realizer of a label of a graph element. */
final class LabelRealizer extends Realizer
{
	final ElementFlags element;

	LabelRealizer (ElementFlags element)
	{
		this.element = element;
	}
}
