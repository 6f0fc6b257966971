package app.graph.realizer;

import G.G.hierarchy.NodeHierarchy;
import G.graph.Node;
import G.util.GraphProvider;
import java.util.Collection;
import java.util.LinkedHashSet;
import java.util.Set;

/** A graph with its node hierarchy (null if it has none) and its selected nodes. */
public class GraphModel
{
	private final NodeHierarchy hierarchy;

	private final Set selection = new LinkedHashSet ();

	public GraphModel (NodeHierarchy hierarchy)
	{
		this.hierarchy = hierarchy;
	}

	/** A provider handing out this graph. */
	public GraphProvider getGraphProvider ()
	{
		return () -> this;
	}

	public NodeHierarchy getHierarchy ()
	{
		return hierarchy;
	}

	public void setSelected (Node node, boolean selected)
	{
		if (selected) selection.add (node);
		else selection.remove (node);
	}

	Collection getSelectedNodes ()
	{
		return selection;
	}
}
