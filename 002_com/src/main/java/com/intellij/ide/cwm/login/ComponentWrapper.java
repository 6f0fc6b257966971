/*
 * Stores its four constructor arguments in final fields and adds no behaviour, so code working
 * with the row reads these fields directly; none of them is checked for null.
 */
package com.intellij.ide.cwm.login;

import com.intellij.ui.components.JBTextField;
import javax.swing.JButton;
import javax.swing.JEditorPane;

/** The login panel's input row: text, field and button. */
class ComponentWrapper {
  final ConsentPanel panel;
  final JEditorPane label;
  final JBTextField field;
  final JButton button;

  ComponentWrapper(ConsentPanel panel, JEditorPane label, JBTextField field, JButton button) {
    this.panel = panel;
    this.label = label;
    this.field = field;
    this.button = button;
  }
}
