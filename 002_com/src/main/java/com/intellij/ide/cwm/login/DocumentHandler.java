package com.intellij.ide.cwm.login;

import com.intellij.ui.components.JBTextField;
import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;

/** Repaints the input field as its text changes (its empty text shows or goes). */
class DocumentHandler implements DocumentListener {
  final ConsentPanel panel;
  final JBTextField field;

  DocumentHandler(ConsentPanel panel, JBTextField field) {
    this.panel = panel;
    this.field = field;
  }

  @Override
  public void insertUpdate(DocumentEvent e) {
    field.repaint();
  }

  @Override
  public void removeUpdate(DocumentEvent e) {
    field.repaint();
  }

  @Override
  public void changedUpdate(DocumentEvent e) {
    field.repaint();
  }
}
