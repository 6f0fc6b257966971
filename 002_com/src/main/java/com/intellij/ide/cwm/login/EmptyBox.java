package com.intellij.ide.cwm.login;

import com.intellij.ui.components.JBBox;

/** An empty box along an axis. */
class EmptyBox extends JBBox {
  EmptyBox(int axis) {
    super(axis);
  }
}
