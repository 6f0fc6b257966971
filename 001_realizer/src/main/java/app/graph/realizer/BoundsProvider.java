package app.graph.realizer;

import G.geom.Size;

/** Gives the minimum and maximum size. */
public interface BoundsProvider
{
	Size getMinimumSize ();

	Size getMaximumSize ();
}
