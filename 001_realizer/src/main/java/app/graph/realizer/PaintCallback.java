/*
 * Callback that draws a given painted object onto a Graphics2D.
 */
package app.graph.realizer;

import java.awt.Graphics2D;

public interface PaintCallback {
   void paint(PaintedObject target, Graphics2D graphics);
}
