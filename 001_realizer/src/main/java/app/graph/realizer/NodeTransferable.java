/*
 * Wraps a graph model for transfer in the single data flavor supplied by NodeTransferHandler.
 */
package app.graph.realizer;

import java.awt.datatransfer.DataFlavor;
import java.awt.datatransfer.Transferable;
import java.awt.datatransfer.UnsupportedFlavorException;
import java.io.IOException;

final class NodeTransferable implements Transferable {
    private GraphModel2 graph;

    NodeTransferable(GraphModel2 graph) {
        this.graph = graph;
    }

    public DataFlavor[] getTransferDataFlavors() {
        return new DataFlavor[]{NodeTransferHandler.getDataFlavor()};
    }

    public boolean isDataFlavorSupported(DataFlavor flavor) {
        return NodeTransferHandler.getDataFlavor().equals(flavor);
    }

    public Object getTransferData(DataFlavor flavor) throws UnsupportedFlavorException, IOException {
        try {
            // The flavor is compared by identity, so only the handler's own flavor object returns
            // the graph, and the graph itself is returned; any other flavor throws
            // UnsupportedFlavorException.
            if (flavor == NodeTransferHandler.getDataFlavor()) {
                return this.graph;
            } else {
                throw new UnsupportedFlavorException(flavor);
            }
        } catch (UnsupportedFlavorException e) {
            throw e;
        }
    }
}
