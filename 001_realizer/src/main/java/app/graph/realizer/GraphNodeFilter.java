package app.graph.realizer;

import G.util.Filter;

/**
 * Accepts the objects that the owning {@link FilterHost} does not filter out for the graph.
 */
class GraphNodeFilter implements Filter
{
	private final GraphModel graph;

    private final FilterHost host;
	
	GraphNodeFilter (FilterHost host, GraphModel graph)
	{
		this.host = host;
		this.graph = graph;
	}
	
	public boolean accept (Object node)
	{
		// An object is accepted exactly when the host does not filter it out for this graph.
		return !FilterHost.isFiltered (host, node, graph);
	}
}
