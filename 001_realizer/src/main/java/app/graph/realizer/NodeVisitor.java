package app.graph.realizer;

import G.graph.GraphItem;

/**
 * Visitor for graph items.
 */
interface NodeVisitor
{
	/**
	 * Returns true if the item will be visited
	 * @param n the item to test if it accepted for visiting or not
	 * @return true if the item will be visited, else false
	 */
	public boolean accepts (GraphItem n);
	
	/**
	 * Visits item n.
	 * 
	 * @param n the item to visit
	 */
	public void visit (GraphItem n);
	
	/**
	 * Descends into item node.
	 * 
	 * @param node the item whose children have to be visited
	 * @return the visitor to use for the children
	 */
	public NodeVisitor descend (GraphItem node);
}
