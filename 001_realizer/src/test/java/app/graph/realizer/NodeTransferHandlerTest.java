/*
 * Checks the drag bookkeeping of NodeTransferHandler. prepareDrag records the element and the
 * source, and returns a transferable that carries the element under the handler's single flavor. A
 * drag end handler clears that record only while it still names the handler's own element. For
 * data, the flavor is matched by identity, not by equality.
 */
package app.graph.realizer;

import static org.junit.jupiter.api.Assertions.*;

import java.awt.datatransfer.DataFlavor;
import java.awt.datatransfer.Transferable;
import java.awt.datatransfer.UnsupportedFlavorException;
import org.junit.jupiter.api.Test;

class NodeTransferHandlerTest {
    private final NodeTransferHandler handler = new NodeTransferHandler();
    private final ElementFlags element = new ElementFlags();

    @Test
    void dragCarriesTheElementAndItsEndClearsTheHandler() throws Exception {
        Object source = new Object();
        Transferable carried = handler.prepareDrag(source, element);
        assertSame(element, handler.draggedElement);
        assertSame(source, handler.dragSource);

        DataFlavor flavor = NodeTransferHandler.getDataFlavor();
        assertSame(flavor, NodeTransferHandler.getDataFlavor());
        assertArrayEquals(new DataFlavor[] {flavor}, carried.getTransferDataFlavors());
        assertSame(element, carried.getTransferData(flavor));

        // A null event is enough; the end handler is expected to clear both fields for its
        // element.
        new DragEndHandler(handler, element).dragDropEnd(null);
        assertNull(handler.draggedElement);
        assertNull(handler.dragSource);
    }

    @Test
    void endOfAnOlderDragLeavesANewerOneAlone() {
        ElementFlags newer = new ElementFlags();
        handler.prepareDrag("first", element);
        handler.prepareDrag("second", newer);
        // The second prepareDrag replaced the record, so the end of the first drag must leave
        // newer and its source in place.
        new DragEndHandler(handler, element).dragDropEnd(null);
        assertSame(newer, handler.draggedElement);
        assertEquals("second", handler.dragSource);
    }

    @Test
    void onlyTheHandlersOwnFlavorObjectServesTheData() throws Exception {
        // The same MIME type gives an equal but distinct flavor. It counts as supported, yet
        // getTransferData throws, so data is served only for the exact object that getDataFlavor
        // returns.
        DataFlavor equal = new DataFlavor(NodeTransferHandler.getDataFlavor().getMimeType());
        Transferable carried = handler.prepareDrag(null, element);
        assertTrue(carried.isDataFlavorSupported(equal));
        assertThrows(UnsupportedFlavorException.class, () -> carried.getTransferData(equal));
        assertFalse(carried.isDataFlavorSupported(DataFlavor.stringFlavor));
        assertThrows(UnsupportedFlavorException.class, () -> carried.getTransferData(DataFlavor.stringFlavor));
    }
}
