package app.graph.realizer;

import G.util.Filter;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

/** Keeps, for each graph, the objects filtered out of it. */
public class FilterHost
{
	private final Map hidden = new HashMap ();

	public void hide (GraphModel graph, Object o)
	{
		((Set) hidden.computeIfAbsent (graph, g -> new HashSet ())).add (o);
	}

	/** A filter accepting the objects of the graph that are not filtered out. */
	public Filter getFilter (GraphModel graph)
	{
		return new GraphNodeFilter (this, graph);
	}

	static boolean isFiltered (FilterHost host, Object o, GraphModel graph)
	{
		Set set = (Set) host.hidden.get (graph);
		return set != null && set.contains (o);
	}
}
