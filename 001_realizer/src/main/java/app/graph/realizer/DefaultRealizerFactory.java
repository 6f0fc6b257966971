/*
 * Creates a new node, edge or label realizer for each request from the given references, and hands
 * out one DefaultSettings instance built with the factory.
 */
package app.graph.realizer;

/**
 * Factory creating the default realizer instances.
 */
class DefaultRealizerFactory extends RealizerFactoryBase
{
	private final DefaultSettings defaults = new DefaultSettings ();

    DefaultRealizerFactory ()
	{
		super (null);
	}
	
	Realizer createNodeRealizer (NodeRef rv)
	{
		return new NodeRealizer (rv);
	}

	Realizer createEdgeRealizer (NodeRef sn, NodeRef tn)
	{
		return new EdgeRealizer (sn, tn);
	}

	Realizer createLabelRealizer (ElementFlags ev)
	{
		return new LabelRealizer (ev);
	}
	
	Realizer getDefaults ()
	{
		return defaults;
	}
}
