package app.graph.realizer;

/** Told when a view gets another configuration. */
public interface ConfigListener
{
	void onConfigChanged (LayoutView view);
}
