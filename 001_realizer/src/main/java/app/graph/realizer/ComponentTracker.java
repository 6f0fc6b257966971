package app.graph.realizer;

import java.awt.Component;

/** Told of the children added to or removed from a container. */
public interface ComponentTracker
{
	void childAdded (Component child);

	void childRemoved (Component child);
}
