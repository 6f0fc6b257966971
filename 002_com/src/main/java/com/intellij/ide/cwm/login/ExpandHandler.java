package com.intellij.ide.cwm.login;

import com.intellij.ui.components.JBBox;

/** The login panel's observer of its loading row. */
class ExpandHandler {
  final ConsentPanel panel;
  final JBBox row;

  ExpandHandler(ConsentPanel panel, JBBox row) {
    this.panel = panel;
    this.row = row;
  }
}
