package app.graph.realizer;

/** The realizer of a node. */
final class NodeRealizer extends Realizer
{
	final NodeRef node;

	NodeRealizer (NodeRef node)
	{
		this.node = node;
	}
}
