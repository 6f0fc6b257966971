package app.graph.realizer;

import java.awt.Component;
import java.awt.event.ContainerEvent;
import java.awt.event.ContainerListener;

/**
 * ContainerListener that forwards the children added to or removed from a
 * container to a {@link ComponentTracker}.
 */
final class ChildContainerListener implements ContainerListener
{
	private final ComponentTracker tracker;

    ChildContainerListener (ComponentTracker tracker)
	{
		this.tracker = tracker;
	}

	public void componentRemoved (ContainerEvent e)
	{
		// Only the direct child named in the event is forwarded. Components nested inside it are
		// not reported separately.
		Component comp = e.getChild ();
		tracker.childRemoved (comp);
	}
	
	public void componentAdded (ContainerEvent e)
	{
		Component comp = e.getChild ();
		tracker.childAdded (comp);
	}
}
