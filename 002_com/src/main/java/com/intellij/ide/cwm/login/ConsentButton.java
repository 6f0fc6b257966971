package com.intellij.ide.cwm.login;

import javax.swing.JButton;

/** A button of the login panel's entry list. */
class ConsentButton extends JButton {
  final ConsentPanel panel;

  ConsentButton(ConsentPanel panel) {
    this.panel = panel;
  }
}
