package app.graph.realizer;

/**
 * A source of dimension information.
 */
public interface DimensionProvider extends DimensionSource
{
	/**
	 * Returns the minimum dimension which is allowed.
	 * 
	 * @return the minimum dimension
	 */
	public Dimension getMinimumDimension ();

	/**
	 * Returns the maximum dimension.
	 * 
	 * @return the maximum dimension
	 */
	public Dimension getMaximumDimension ();
}
