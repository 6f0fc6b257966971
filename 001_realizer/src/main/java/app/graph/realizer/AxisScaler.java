package app.graph.realizer;

import G.util.Scalable;
import G.util.ScaleFunction;

/**
 * Scales two scale functions and two axis transforms by the same factor so they stay in step.
 */
final class AxisScaler implements Scalable
{
	private final ScaleFunction xAxis;

    private final ScaleFunction yAxis;
	
	private final ScaleAxis xTransform;

    private final ScaleAxis yTransform;

    /**
	 * Creates a new AxisScaler using the default scales; the flag is passed
	 * to the {@link LinearScale}.
	 * 
	 * @param logScale the flag passed to the LinearScale
	 */
	public AxisScaler (boolean logScale)
	{
		// The flag affects only the new position scale. Every instance made this way shares the
		// same default size scale and transforms.
		this (new LinearScale (logScale),
				ScaleDefaults.DEFAULT_SIZE_SCALE,
				ScaleConstants.X_AXIS,
				ScaleConstants.Y_AXIS);
	}

    /**
	 * Creates a new AxisScaler with the specified scales and transforms.
	 * 
	 * @param positionScale the first scale
	 * @param sizeScale the second scale
	 * @param xPositionTransform the first transform
	 * @param yPositionTransform the second transform
	 */
	public AxisScaler (ScaleFunction positionScale, ScaleFunction sizeScale,
			ScaleAxis xPositionTransform,
			ScaleAxis yPositionTransform)
	{
		this.xAxis = positionScale;
		this.yAxis = sizeScale;
		this.xTransform = xPositionTransform;
		this.yTransform = yPositionTransform;
	}

    /**
     * All four parts get the same factor. Leaving one out would make positions and sizes drift
     * apart.
     */
    public void scale (double factor)
	{
		xAxis.scale (factor);
		yAxis.scale (factor);
		xTransform.scale (factor);
		yTransform.scale (factor);
	}
	
	static ScaleFunction getXAxis (AxisScaler as)
	{
		return as.xAxis;
	}
	
	static ScaleFunction getYAxis (AxisScaler as)
	{
		return as.yAxis;
	}
	
	static ScaleAxis getXTransform (AxisScaler as)
	{
		return as.xTransform;
	}
	
	static ScaleAxis getYTransform (AxisScaler as)
	{
		return as.yTransform;
	}
}
