package com.intellij.ide.cwm.login;

import com.intellij.ui.components.JBTextField;

/** The login panel's observer of its input field. */
class FieldChangeHandler {
  final ConsentPanel panel;
  final JBTextField field;

  FieldChangeHandler(ConsentPanel panel, JBTextField field) {
    this.panel = panel;
    this.field = field;
  }
}
