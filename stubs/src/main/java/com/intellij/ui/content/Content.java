// Stand-in for the IDE host: one tab of a tool window.
package com.intellij.ui.content;

import javax.swing.JComponent;

public interface Content {
  String getDisplayName();

  JComponent getComponent();
}
