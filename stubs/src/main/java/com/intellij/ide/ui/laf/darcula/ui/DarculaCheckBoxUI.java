// Stand-in for the IDE host: the theme's check-box UI; tells where a check box's text starts.
package com.intellij.ide.ui.laf.darcula.ui;

import java.awt.Rectangle;
import javax.swing.AbstractButton;
import javax.swing.plaf.basic.BasicCheckBoxUI;

public class DarculaCheckBoxUI extends BasicCheckBoxUI {
  public Rectangle getTextRect(AbstractButton button) {
    int iconWidth = getDefaultIcon() != null ? getDefaultIcon().getIconWidth() : 0;
    return new Rectangle(button.getInsets().left + iconWidth + button.getIconTextGap(), 0, 0, button.getHeight());
  }
}
