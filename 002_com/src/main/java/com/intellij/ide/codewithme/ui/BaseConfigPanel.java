package com.intellij.ide.codewithme.ui;

import com.intellij.ui.components.JBPanel;
import java.awt.LayoutManager;

/**
 * A settings panel. flags/getState give the control-flow markers the panels test: set (non-null) on the panels'
 * ordinary path.
 */
public class BaseConfigPanel extends JBPanel<BaseConfigPanel> {
  private static final int[] FLAGS = new int[0];

  BaseConfigPanel(LayoutManager layout) {
    super(layout);
  }

  static int[] flags() {
    return FLAGS;
  }

  static int[] getState() {
    return FLAGS;
  }
}
