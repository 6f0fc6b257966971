package app.graph.realizer;

/** A node realizer of a view, editable or not. */
public class BaseNodeRealizer
{
	final NodeView view;

	final boolean editable;

	BaseNodeRealizer (NodeView view, boolean editable)
	{
		this.view = view;
		this.editable = editable;
	}
}
