package app.graph.realizer;

import G.util.Scalable;

/** One axis of a view transform; scaling multiplies its factor. */
final class ScaleAxis implements Scalable
{
	double factor = 1.0;

	public void scale (double f)
	{
		factor *= f;
	}
}
