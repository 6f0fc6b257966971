package app.graph.realizer;

import java.awt.Graphics2D;

/**
 * Callback interface used to generically paint a graph element.
 */
public interface ElementPainter
{
	/**
	 * Callback method called for painting.
	 * 
	 * @param ev the graph element to be drawn
	 * @param g the Graphics2D context
	 */
	public void paint (ElementFlags ev, Graphics2D g);
	
	/**
	 * Callback method called to let an overlay paint.
	 * 
	 * @param ev the graph element to be drawn as overlay
	 * @param g the Graphics2D context
	 */
	public void paintOverlay (ElementFlags ev, Graphics2D g);
	
}
