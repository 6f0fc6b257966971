package com.intellij.ide.cwm.common;

import com.intellij.ide.cwm.login.ClientContext;
import javax.swing.JPanel;

/** The footer of the login panel for its context. */
public class ContextFooter extends JPanel {
  final ClientContext context;

  public ContextFooter(ClientContext context, long key) {
    this.context = context;
  }
}
