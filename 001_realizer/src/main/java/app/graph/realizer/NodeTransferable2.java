/*
 * Wraps one payload for data transfer and offers it under the single flavor returned by
 * NodeTransferHandler.getDataFlavor.
 */
package app.graph.realizer;

import java.awt.datatransfer.DataFlavor;
import java.awt.datatransfer.Transferable;
import java.awt.datatransfer.UnsupportedFlavorException;
import java.io.IOException;

/**
 * Transferable carrying a single payload in the flavor of {@link NodeTransferHandler}.
 */
final class NodeTransferable2 implements Transferable
{
	private final ElementPayload payload;

    NodeTransferable2 (ElementPayload payload)
	{
		this.payload = payload;
	}

    public Object getTransferData (DataFlavor flavor) throws UnsupportedFlavorException, IOException
	{
		// Matches by identity, so only that exact flavor object yields the payload; any other,
		// even an equal one, throws UnsupportedFlavorException.
		if (flavor == NodeTransferHandler.getDataFlavor ())
			return payload;
		else throw new UnsupportedFlavorException (flavor);
	}

    public DataFlavor[] getTransferDataFlavors ()
	{
		// Builds a fresh one-element array on each call.
		return new DataFlavor[] {NodeTransferHandler.getDataFlavor ()};
	}

    public boolean isDataFlavorSupported (DataFlavor flavor)
	{
		return NodeTransferHandler.getDataFlavor ().equals (flavor);
	}
}
