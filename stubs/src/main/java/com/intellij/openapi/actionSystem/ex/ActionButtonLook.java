// Stand-in for the IDE host: how toolbar buttons paint their pressed and hovered states.
package com.intellij.openapi.actionSystem.ex;

import com.intellij.openapi.actionSystem.ActionButtonComponent;

import javax.swing.JComponent;
import java.awt.Color;
import java.awt.Graphics;

public class ActionButtonLook {
  public static final ActionButtonLook SYSTEM_LOOK = new ActionButtonLook();

  /** Fills the button's bounds unless it is in its normal state. */
  public <T extends JComponent & ActionButtonComponent> void paintBackground(Graphics g, T component) {
    if (component.getPopState() == ActionButtonComponent.NORMAL) return;
    Color color = component.getPopState() == ActionButtonComponent.PUSHED ? component.getBackground().darker() : component.getBackground().brighter();
    g.setColor(color);
    g.fillRect(0, 0, component.getWidth(), component.getHeight());
  }
}
