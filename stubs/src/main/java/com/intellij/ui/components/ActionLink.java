// Stand-in for the IDE host: a link-styled button.
package com.intellij.ui.components;

import javax.swing.JButton;

public class ActionLink extends JButton {
  public ActionLink(String text) {
    super(text);
  }
}
