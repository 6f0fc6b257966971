package app.graph.realizer;

import java.awt.datatransfer.DataFlavor;
import java.awt.datatransfer.Transferable;
import java.awt.dnd.DragGestureEvent;

/**
 * Starts drags of graph elements. It remembers the element being dragged and the drag source
 * until the drag ends.
 */
public class NodeTransferHandler
{
	private static final DataFlavor FLAVOR = new DataFlavor (ElementPayload.class, "Graph element");

	ElementFlags draggedElement;

	Object dragSource;

	/** The one flavor graph elements are carried in; the same object on every call. */
	public static DataFlavor getDataFlavor ()
	{
		return FLAVOR;
	}

	/** Starts dragging the element from the gesture. */
	public void startDrag (DragGestureEvent gesture, ElementFlags element)
	{
		gesture.startDrag (null, prepareDrag (gesture.getDragSource (), element), new DragEndHandler (this, element));
	}

	/** Remembers the element and source of a new drag and returns what the drag carries. */
	Transferable prepareDrag (Object source, ElementFlags element)
	{
		draggedElement = element;
		dragSource = source;
		return new NodeTransferable2 (element);
	}
}
