package app.graph.realizer;

import G.geom.OrientedBox;

/**
 * Interpolates location and rotation angle between two oriented boxes,
 * turning along the shorter way between their angles.
 */
final class ArcInterpolator
{
	final OrientedBox arcPoint;

    private final OrientedBox start;

    private final OrientedBox end;

    private final double startAngle;

    private final double sweepAngle;
	
	/**
	 * Creates an ArcInterpolator between <code>a</code> and <code>b</code>.
	 * @param a the start box
	 * @param b the end box
	 */
	ArcInterpolator (OrientedBox a, OrientedBox b)
	{
		start = a;
		startAngle = start.getAngle ();
		end = b;
		// Example: a start at 350° (6.109) and an end at 10° (0.175) give -5.934. Its magnitude
		// exceeds PI, so it becomes 0.349. flip and keepRightSweep are both true, so the sign
		// stays positive and the box turns 20° forward across zero.
		double sweep = end.getAngle () - startAngle;
        if (sweep != 0)
		{
			// normalize the absolute sweep into [0, 2PI]
			boolean flip = sweep < 0;
			if (flip) sweep = -sweep;
			if (sweep > 6.283185307179586) 
			{
				// Whole turns are removed so the magnitude is at most 2PI before the shorter way
				// is chosen.
				sweep = sweep - 6.283185307179586 * Math.floor (sweep / 6.283185307179586);
			}
			// take the shorter way, so the sweep lies in [-PI, PI]
			boolean keepRightSweep = sweep > 3.141592653589793;
			if (keepRightSweep) 
			{
				sweep = 6.283185307179586 - sweep;
			}
			// Going the other way round inverts the direction, so the sign flips exactly when one
			// of the two conditions holds.
			if (flip ^ keepRightSweep) 
			{
				sweep = -sweep;
			}
		}
		sweepAngle = sweep;
		arcPoint = new OrientedBox (start);
	}
	
	/**
	 * Moves the interpolated box. For a ratio in (0, 1) the location is the
	 * weighted sum of both locations and the angle is turned by the ratio;
	 * for a ratio of 1 or more the end box is taken, otherwise the start box.
	 * @param x the weight of the start location
	 * @param y the weight of the end location and the interpolation ratio
	 */
	void interpolate (double x, double y)
	{
        boolean debug = ElementFlags.DEBUG;
		boolean positive = 0 < y;
		// Only a ratio strictly between 0 and 1 interpolates. The size is left as it is in this
		// branch.
		if (positive && y < 1)
		{
			arcPoint.setLocation (
					x * start.getX () + y * end.getX (),
					x * start.getY () + y * end.getY ());
			arcPoint.setAngle (startAngle + y * sweepAngle);
			if (!debug) return;
		}
		// A ratio of 1 or more takes the end location and size. A ratio of 0 or less, or NaN,
		// falls through to the start.
		if (positive)
		{
			arcPoint.setLocation (end.getX (), end.getY ());
			arcPoint.setSize (end.getWidth (), end.getHeight ());
			if (!debug) return;
		}
		arcPoint.setLocation (start.getX (), start.getY ());
		arcPoint.setSize (start.getWidth (), start.getHeight ());
	}
}
