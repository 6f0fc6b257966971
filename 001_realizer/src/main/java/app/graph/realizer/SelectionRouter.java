package app.graph.realizer;

import G.G.hierarchy.NodeHierarchy;
import G.graph.Edge;
import G.graph.EdgeCursor;
import G.graph.Node;
import G.util.GraphProvider;

import java.util.HashSet;
import java.util.Iterator;
import java.util.Set;

/**
 * Collects the ancestors of the selected nodes in the node hierarchy and the
 * edges between the collected nodes and hands both sets to the router.
 */
public class SelectionRouter extends SelectionLayouterBase
{
	private boolean includeSourceNodes = true;

    /**
	 * Creates a new <code>SelectionRouter</code>.
	 * @param src the source graph handle
	 */
	public SelectionRouter (GraphModel src)
	{
		this (src, src.getGraphProvider ());
	}

	/**
	 * Creates a new <code>SelectionRouter</code>.
	 * @param src the source graph handle
	 * @param grid the provider of the layout graph
	 */
	public SelectionRouter (GraphModel src, GraphProvider grid)
	{
		this (src, grid, (GraphModel)grid.get ());
	}
	
	/**
	 * Creates a new <code>SelectionRouter</code>.
	 * @param src the source graph handle
	 * @param grid the provider of the layout graph
	 * @param layoutGraph layout graph 
	 */
	public SelectionRouter (GraphModel src, GraphProvider grid, GraphModel layoutGraph)
	{
		super (src, grid, layoutGraph);
	}
	
	/**
	 * Returns if the selected nodes themselves are part of the collected nodes.
	 * @return true if the selected nodes are collected, too
	 */
	public boolean isIncludeSourceNodes ()
	{
		return includeSourceNodes;
	}
	
	/**
	 * Defines if the selected nodes themselves are part of the collected nodes.
	 * @param includeSourceNodes whether or not the selected nodes are collected, too
	 */
	public void setIncludeSourceNodes (boolean includeSourceNodes)
	{
		this.includeSourceNodes = includeSourceNodes;		
	}

    protected void applyLayout ()
	{
        // With nothing selected the router is not called at all.
        if (selectedNodes.isEmpty ())
        {
            return;
        }
        NodeHierarchy hierarchy = getLayoutGraph ().getHierarchy ();
        // Without a hierarchy there are no parents to collect, and nothing is routed.
        if (hierarchy == null)
        {
            // no hierarchy, nothing to collect
            return;
        }
        
        // Sets keep each node once when several selected nodes share a parent.
        Set selectionNodes = new HashSet ();
        Set selectedEdgesCopy = new HashSet ();
        // include the selected nodes?
        if (isIncludeSourceNodes ())
        {
            selectionNodes.addAll (selectedNodes);
        }
        // collect the ancestors by walking up the parents level by level
        Set parents = new HashSet ();
        Set current = new HashSet ();
        current.addAll (selectedNodes);
        // Each pass climbs one level. For a selected node two levels below a root, pass 1 adds its
        // parent, pass 2 adds the root, and pass 3 finds only null, which ends the loop.
        while (!current.isEmpty ())
        {
            for (Iterator i = current.iterator (); i.hasNext (); )
            {
                parents.add (hierarchy.getParent ((Node) i.next ()));
            }
            // Roots have a null parent. Removing it keeps null out of the result and lets current
            // become empty.
            parents.remove (null);
            selectionNodes.addAll (parents);
            // The emptied set is reused as the next parents set after the swap.
            current.clear ();
            // swap Set instances
            Set temp = current;
            current = parents;
            parents = temp;
        }
        // collect edges between collected nodes
        for (Iterator i = selectionNodes.iterator (); i.hasNext ();)
        {
            Node node = (Node) i.next ();
            for (EdgeCursor e = node.edges (); e.valid (); e.next ())
            {
                Edge edge = e.edge ();
                // Only edges with both ends collected are routed. An edge is met from both of its
                // ends, and the set keeps it once.
                if (selectionNodes.contains (edge.opposite (node)))
                {
                    selectedEdgesCopy.add (edge);
                }
            }
        }
        // routing
        router.route (selectionNodes, selectedEdgesCopy);
	}
}
