package app.graph.realizer;

import G.geom.Size;

/**
 * Holds a fixed minimum and maximum size.
 */
public class BoundsRectangle implements BoundsProvider
{
	/**
	 * min and max are kept as given. Nothing here requires min to lie within max, and null is
	 * accepted.
	 */
	private Size min;

    private Size max;

    /**
	 * Constructs new bounds from (0, 0) to (Double.MAX_VALUE, Double.MAX_VALUE).
	 */
	public BoundsRectangle ()
	{
		// The default bounds are unrestricted: zero minimum, Double.MAX_VALUE maximum on both
		// axes.
		this (0.0, 0.0, Double.MAX_VALUE, Double.MAX_VALUE);
	}
	
	/**
	 * Constructs new bounds from the minimum size (minX, minY) to the maximum size (maxX, maxY).
	 * 
	 * @param minX the minimum width
	 * @param minY the minimum height
	 * @param maxX the maximum width
	 * @param maxY the maximum height
	 */
	public BoundsRectangle (double minX, double minY, double maxX, double maxY)
	{
		this (new Size (minX, minY), new Size (maxX, maxY));
	}

    /**
	 * Constructs new bounds defined by the given extremes (minimum, maximum).
	 * 
	 * @param minimum the minimum size
	 * @param maximum the maximum size
	 */
	public BoundsRectangle (Size minimum, Size maximum)
	{
		this.min = minimum;
		this.max = maximum;
	}

    /**
	 * Sets the minimal bounds allowed.
	 * 
	 * @param minimum the desired minimum bounds
	 */
	public void setMin (Size minimum)
	{
		min = minimum;
	}
	
	/**
	 * Returns the minimal bounds allowed.
	 * 
	 * @return the minimum bounds allowed.
	 */
	public Size getMinimumSize ()
	{
		return min;
	}
	
	/**
	 * Sets the maximum bounds allowed.
	 * 
	 * @param maximum the desired maximum bounds
	 */
	public void setMax (Size maximum)
	{
		max = maximum;
	}
	
	/**
	 * Returns the maximum bounds allowed.
	 * 
	 * @return the maximum bounds allowed
	 */
	public Size getMaximumSize ()
	{
		return max;
	}
}
