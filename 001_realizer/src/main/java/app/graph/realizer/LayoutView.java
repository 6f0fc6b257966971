package app.graph.realizer;

import java.util.Map;

/**
 * A node realizer whose components come from a named configuration of the shared
 * {@link RealizerConfigRegistry}. A new view holds the registry's default configuration.
 */
public class LayoutView
{
	private static final RealizerConfigRegistry CONFIGS = new RealizerConfigRegistry ((ConstructorTag) null);

	RealizerConfig config = CONFIGS.getDefaultConfig ();

	/** Set when the layout must be computed again, and when the view must be painted again. */
	boolean layoutDirty, dirty;

	public static RealizerConfigRegistry getConfigRegistry ()
	{
		return CONFIGS;
	}

	/** Gives this view a configuration of its own, built from the components keyed by their types. */
	public void configure (String name, Map components)
	{
		RealizerConfigRegistry.assignConfig (this, name, components);
	}

	/** The size limits of this view, as its configuration's decoration model gives them. */
	public BoundsProvider getSizeBounds ()
	{
		return new NodeBoundsProvider (this);
	}

	void resetLayout ()
	{
		layoutDirty = true;
	}

	void invalidate ()
	{
		dirty = true;
	}
}
