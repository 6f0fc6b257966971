package app.graph.realizer;

import G.geom.Size;

/**
 * Provides size limits taken from the decoration model of a view, if it has one.
 */
final class NodeBoundsProvider implements BoundsProvider
{
	final LayoutView owner;

    public NodeBoundsProvider (LayoutView owner)
	{
		this.owner = owner;
	}
	
	public Size getMinimumSize ()
	{
		// The model is read on every call, so a model set later is used. Without one the minimum
		// is 0 by 0.
		DecorationModel dec = owner.config.decoration;
		return dec != null ?
			dec.getMinimumSize (owner) :
				new Size (0.0, 0.0);
	}

	public Size getMaximumSize ()
	{
		DecorationModel dec = owner.config.decoration;
		// Without a decoration model the maximum is Double.MAX_VALUE on both axes, which means
		// unbounded.
		return dec != null ?
			dec.getMaximumSize (owner) :
				new Size (Double.MAX_VALUE, Double.MAX_VALUE);
	}
}
