/*
 * Clears the transfer handler's drag element and drag source when a drag ends, but only if the
 * handler is still dragging the element this listener was created for.
 */
package app.graph.realizer;

import java.awt.dnd.DragSourceAdapter;
import java.awt.dnd.DragSourceDropEvent;

class DragEndHandler extends DragSourceAdapter {
    private final ElementFlags element;
    private final NodeTransferHandler handler;

    DragEndHandler(NodeTransferHandler handler, ElementFlags element) {
        this.handler = handler;
        this.element = element;
    }

    public void dragDropEnd(DragSourceDropEvent event) {
        if (this.handler.draggedElement == this.element) {
            this.handler.draggedElement = null;
            this.handler.dragSource = null;
        }

    }
}
