package app.graph.realizer;

import G.util.ScaleFunction;

/** A scale whose factor is multiplied on scaling; the flag marks a logarithmic scale. */
final class LinearScale implements ScaleFunction
{
	final boolean logScale;

	double factor = 1.0;

	LinearScale (boolean logScale)
	{
		this.logScale = logScale;
	}

	public void scale (double f)
	{
		factor *= f;
	}
}
