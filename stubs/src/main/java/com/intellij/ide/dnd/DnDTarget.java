// Stand-in for the IDE host: a component drags are dropped on.
package com.intellij.ide.dnd;

public interface DnDTarget {
  /** Marks the event whether a drop is possible; true if the event was handled and nothing else should be asked. */
  boolean update(DnDEvent event);

  void drop(DnDEvent event);
}
