package app.graph.realizer;

/** Creates the realizers of nodes, edges and labels. */
public abstract class RealizerFactoryBase
{
	private static final RealizerFactoryBase DEFAULT = new DefaultRealizerFactory ();

	/** The parent factory is not used; the default factory has none. */
	RealizerFactoryBase (RealizerFactoryBase parent)
	{
	}

	public static RealizerFactoryBase getDefault ()
	{
		return DEFAULT;
	}

	abstract Realizer createNodeRealizer (NodeRef node);

	abstract Realizer createEdgeRealizer (NodeRef source, NodeRef target);

	abstract Realizer createLabelRealizer (ElementFlags element);

	/** The shared default settings. */
	abstract Realizer getDefaults ();
}
