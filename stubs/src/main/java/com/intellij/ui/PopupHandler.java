// Stand-in for the IDE host: context menus. Here a popup trigger on the component runs nothing but is consumed when
// the group is registered, as the action system that would show the group's actions is the host's.
package com.intellij.ui;

import com.intellij.openapi.actionSystem.ActionManager;

import javax.swing.JComponent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

public abstract class PopupHandler extends MouseAdapter {
  public static PopupHandler installPopupMenu(JComponent component, String groupId, String place) {
    PopupHandler handler = new PopupHandler() {
      @Override
      public void mousePressed(MouseEvent e) {
        if (e.isPopupTrigger() && ActionManager.getInstance().getAction(groupId) != null) e.consume();
      }
    };
    component.addMouseListener(handler);
    return handler;
  }
}
