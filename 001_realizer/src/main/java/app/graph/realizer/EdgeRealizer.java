package app.graph.realizer;

/** The realizer of an edge from source to target. */
final class EdgeRealizer extends Realizer
{
	final NodeRef source, target;

	EdgeRealizer (NodeRef source, NodeRef target)
	{
		this.source = source;
		this.target = target;
	}
}
