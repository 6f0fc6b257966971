// Stand-in for the IDE host: a link-styled button that runs its listener when clicked.
package com.intellij.ui.components;

import java.awt.event.ActionListener;
import javax.swing.JButton;

public class ActionLink extends JButton {
  public ActionLink(String text) {
    super(text);
    setBorderPainted(false);
    setContentAreaFilled(false);
  }

  public ActionLink(String text, ActionListener listener) {
    this(text);
    addActionListener(listener);
  }
}
