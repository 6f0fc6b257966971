/*
 * A Renderable that draws by painting onto a Graphics2D.
 */
package app.graph.realizer;

import java.awt.Graphics2D;

interface GraphicsPainter extends Renderable {
   void paint(Graphics2D graphics);
}
