package app.graph.realizer;

import G.geom.Size;

/** Decoration model of a node realizer configuration; it limits the size of a view. */
public interface DecorationModel
{
	Size getMinimumSize (LayoutView view);

	Size getMaximumSize (LayoutView view);
}
