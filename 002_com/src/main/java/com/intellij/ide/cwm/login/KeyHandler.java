package com.intellij.ide.cwm.login;

import com.intellij.ui.components.JBTextField;
import java.awt.event.KeyAdapter;

/** The login panel's key listener of its input field. */
class KeyHandler extends KeyAdapter {
  final ConsentPanel panel;
  final JBTextField field;

  KeyHandler(ConsentPanel panel, JBTextField field) {
    this.panel = panel;
    this.field = field;
  }
}
