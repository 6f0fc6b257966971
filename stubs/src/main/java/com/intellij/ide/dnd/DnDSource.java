// Stand-in for the IDE host: a component drags start from.
package com.intellij.ide.dnd;

import java.awt.Image;
import java.awt.Point;
import java.awt.dnd.DragSourceDropEvent;

public interface DnDSource {
  boolean canStartDragging(DnDAction action, Point dragOrigin);

  DnDDragStartBean startDragging(DnDAction action, Point dragOrigin);

  default Image createDraggedImage(DnDAction action, Point dragOrigin, DnDDragStartBean bean) {
    return null;
  }

  /** The drag ended, dropped or not. */
  default void dragDropEnd(DnDEvent dragEvent, DragSourceDropEvent dropEvent) {
  }
}
