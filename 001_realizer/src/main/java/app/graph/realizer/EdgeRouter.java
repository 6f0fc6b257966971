package app.graph.realizer;

import java.util.Set;

/** Routes the given edges among the given nodes. */
public interface EdgeRouter
{
	void route (Set nodes, Set edges);
}
