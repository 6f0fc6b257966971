package app.graph.realizer;

/** The shared x and y axes of the view transform. */
final class ScaleConstants
{
	static final ScaleAxis X_AXIS = new ScaleAxis (), Y_AXIS = new ScaleAxis ();
}
