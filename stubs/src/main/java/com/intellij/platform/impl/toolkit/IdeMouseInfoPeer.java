// Stand-in for the IDE host: the IDE toolkit's mouse-info peer: where the mouse is, learnt from the mouse events of remote windows.
package com.intellij.platform.impl.toolkit;

import java.awt.Point;
import java.awt.Window;
import java.awt.event.MouseEvent;

public final class IdeMouseInfoPeer {
  public static final IdeMouseInfoPeer INSTANCE = new IdeMouseInfoPeer();

  private volatile Window window;
  private volatile Point point;

  public void processMouseEvent(MouseEvent event, Window target) {
    window = target;
    point = event.getPoint();
  }

  public boolean isWindowUnderMouse(Window w) {
    return w == window;
  }

  public Point getPoint() {
    return point;
  }
}
