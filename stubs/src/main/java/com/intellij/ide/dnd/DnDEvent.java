// Stand-in for the IDE host: a drag over or a drop on a target.
package com.intellij.ide.dnd;

import java.awt.Point;

public interface DnDEvent {
  Object getAttachedObject();

  DnDAction getAction();

  /** The point in the target component. */
  Point getPoint();

  boolean isDropPossible();

  void setDropPossible(boolean possible);
}
