/*
 * Keeps the licence group, presenter and item model it is built with; the constructor is private,
 * so newInstance is the only way to make one.
 */
package com.intellij.ide.codewithme.ui;

import com.intellij.ide.codewithme.LicenseGroup;
import com.intellij.ide.consent.ConsentPresenter;
import com.intellij.ide.license.ActionSession;
import javax.swing.DefaultListModel;
import javax.swing.JPanel;

/** The panel of a selected licence group beside the licence list. */
class ReflectionHelper extends JPanel {
  final LicenseGroup group;
  final ConsentPresenter presenter;
  /**
   * The caller's model itself, not a copy, so list changes made elsewhere are seen here.
   */
  final DefaultListModel<ActionSession> items;

  private ReflectionHelper(LicenseGroup group, ConsentPresenter presenter, DefaultListModel<ActionSession> items) {
    this.group = group;
    this.presenter = presenter;
    this.items = items;
  }

  static ReflectionHelper newInstance(byte keyHigh, long keyLow, LicenseGroup group, ConsentPresenter presenter,
                                      DefaultListModel<ActionSession> items) {
    return new ReflectionHelper(group, presenter, items);
  }
}
