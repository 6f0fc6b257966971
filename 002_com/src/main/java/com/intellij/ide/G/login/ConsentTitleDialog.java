package com.intellij.ide.G.login;

import com.intellij.ide.gdpr.Consent;
import com.intellij.openapi.ui.DialogWrapper;
import javax.swing.JComponent;
import javax.swing.JPanel;

/** The dialog that asks for a consent under the given title. */
class ConsentTitleDialog extends DialogWrapper {
  final Consent consent;

  ConsentTitleDialog(String title, Consent consent, long key) {
    super(true);
    this.consent = consent;
    setTitle(title);
    init();
  }

  @Override
  protected JComponent createCenterPanel() {
    return new JPanel();
  }
}
