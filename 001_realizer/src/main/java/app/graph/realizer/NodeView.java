package app.graph.realizer;

import java.awt.Component;
import javax.swing.JComponent;

/**
 * A scrollable view of a graph shown in a Swing component. The view is found again from its
 * component.
 */
public class NodeView
{
	/** The distance of one scroll unit. */
	static final double UNIT = 16.0;

	private final JComponent component;

	/** The view's origin. */
	double viewX, viewY;

	public NodeView (JComponent component)
	{
		this.component = component;
		component.putClientProperty (NodeView.class, this);
	}

	/** Returns the view shown in the given component, or null if it shows none. */
	static NodeView forComponent (Object source)
	{
		return source instanceof JComponent ? (NodeView) ((JComponent) source).getClientProperty (NodeView.class) : null;
	}

	public Component getComponent ()
	{
		return component;
	}

	/**
	 * Moves the view by amount units, or by amount pages for a block scroll; sideways when the
	 * modifiers match, else up or down. A disabled scroll moves nothing.
	 */
	void scroll (int amount, boolean block, boolean modifiersMatch, boolean disabled, boolean upward)
	{
		if (disabled) return;
		double step = !block ? UNIT : modifiersMatch ? component.getWidth () : component.getHeight ();
		double distance = Math.abs (amount) * step * (upward ? -1 : 1);
		if (modifiersMatch) viewX += distance;
		else viewY += distance;
	}
}
