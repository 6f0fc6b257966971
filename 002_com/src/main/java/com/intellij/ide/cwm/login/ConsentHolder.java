package com.intellij.ide.cwm.login;

import com.intellij.ide.gdpr.Consent;
import javax.swing.JPanel;

/** The row of the login panel that shows a consent. */
class ConsentHolder extends JPanel {
  final Consent consent;

  ConsentHolder(byte keyHigh, Consent consent, long keyLow) {
    this.consent = consent;
  }
}
