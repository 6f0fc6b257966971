package com.intellij.ide.codewithme.ui;

import com.intellij.ide.consent.SessionHost;
import com.intellij.ide.license.ActionSession;
import javax.swing.DefaultListModel;
import javax.swing.JList;

/** The licence list over its model; refresh repaints it after the model changed. */
class LicenseJList extends JList<ActionSession> {
  private final SessionHost host;
  private boolean expandableItemsEnabled;

  LicenseJList(long key, DefaultListModel<ActionSession> model, SessionHost host) {
    super(model);
    this.host = host;
  }

  void refresh(long key) {
    revalidate();
    repaint();
  }

  void setExpandableItemsEnabled(boolean enabled) {
    expandableItemsEnabled = enabled;
  }
}
