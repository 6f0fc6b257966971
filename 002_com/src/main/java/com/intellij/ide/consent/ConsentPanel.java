package com.intellij.ide.consent;

import com.intellij.ide.codewithme.ConsentSession;
import javax.swing.JPanel;

/** The consent dialog's page over its session. */
class ConsentPanel extends JPanel {
  final ConsentSession session;

  ConsentPanel(ConsentSession session, long key) {
    this.session = session;
  }
}
