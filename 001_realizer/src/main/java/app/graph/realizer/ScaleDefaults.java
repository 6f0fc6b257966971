package app.graph.realizer;

import G.util.ScaleFunction;

/** The shared default scales. */
final class ScaleDefaults
{
	static final ScaleFunction DEFAULT_SIZE_SCALE = new LinearScale (false);
}
