package app.graph.realizer;

import G.util.GraphProvider;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;

/**
 * Lays out the nodes selected in a source graph on a layout graph; the subclass decides how, and
 * hands its result to the router.
 */
public abstract class SelectionLayouterBase
{
	private final GraphModel source;

	private final GraphModel layoutGraph;

	/** The nodes selected when the layout started. */
	protected Collection selectedNodes = Collections.EMPTY_LIST;

	protected EdgeRouter router;

	/** The provider is the one the layout graph came from; the graph itself is kept. */
	protected SelectionLayouterBase (GraphModel source, GraphProvider provider, GraphModel layoutGraph)
	{
		this.source = source;
		this.layoutGraph = layoutGraph;
	}

	public void setRouter (EdgeRouter router)
	{
		this.router = router;
	}

	public GraphModel getLayoutGraph ()
	{
		return layoutGraph;
	}

	/** Collects the nodes now selected in the source graph and lays them out. */
	public void doLayout ()
	{
		selectedNodes = new ArrayList (source.getSelectedNodes ());
		applyLayout ();
	}

	protected abstract void applyLayout ();
}
