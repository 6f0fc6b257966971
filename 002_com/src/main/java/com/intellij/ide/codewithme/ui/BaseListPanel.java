/*
 * Gives list dialog steps a shared base over a controller. The constructor keeps the descriptor
 * and the controller cast to T, and the step hooks do nothing until a subclass overrides them.
 * Helper methods build a single-selection list, a BorderLayout content panel and a scroll pane
 * around the list, and fetch bundle texts through KeyUtil.
 */
package com.intellij.ide.codewithme.ui;

import com.intellij.ide.codewithme.KeyUtil;
import com.intellij.ide.codewithme.core.PanelDescriptor;
import com.intellij.ide.codewithme.core.model.CodeWithMeController;
import com.intellij.ui.components.JBPanel;
import java.awt.BorderLayout;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.ListSelectionModel;

/** A list step of a dialog over its controller (session); onShow/initialize/navigateBack/notifyOwner are its steps. */
abstract class BaseListPanel<T extends CodeWithMeController> extends JBPanel<BaseListPanel<T>> {
  protected final PanelDescriptor descriptor;
  protected final T session;

  @SuppressWarnings("unchecked")
  BaseListPanel(PanelDescriptor descriptor, CodeWithMeController session, long key) {
    this.descriptor = descriptor;
    // The cast is unchecked, so a controller of another type is stored here without error.
    this.session = (T)session;
  }

  void onShow(long key) {
  }

  void initialize(long key) {
  }

  public void navigateBack(long key) {
  }

  public void notifyOwner(long key) {
  }

  void configureList(LicenseJList list, long key) {
    list.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
  }

  JPanel createContentPanel(long key) {
    return new JPanel(new BorderLayout());
  }

  JScrollPane createScrollPane(long key, LicenseJList list) {
    return new JScrollPane(list);
  }

  String message(long key, String name) {
    return KeyUtil.message(key, name);
  }
}
