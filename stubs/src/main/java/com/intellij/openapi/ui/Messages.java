// Stand-in for the IDE host: message dialogs (through MessagesService).
package com.intellij.openapi.ui;

import com.intellij.openapi.project.Project;
import com.intellij.openapi.ui.messages.MessagesService;

import javax.swing.Icon;

public final class Messages {
  public static final int OK = 0;
  public static final int YES = 0;
  public static final int NO = 1;
  public static final int CANCEL = 2;

  private Messages() {
  }

  public static void showErrorDialog(String message, String title) {
    MessagesService.getInstance().showMessageDialog(null, message, title, new String[]{"OK"}, 0, -1, null, null);
  }

  public static void showInfoMessage(Project project, String message, String title) {
    MessagesService.getInstance().showMessageDialog(project, message, title, new String[]{"OK"}, 0, -1, null, null);
  }

  /** YES or NO, as the user answers. */
  public static int showYesNoDialog(Project project, String message, String title, Icon icon) {
    return MessagesService.getInstance().showMessageDialog(project, message, title, new String[]{"Yes", "No"}, 0, -1, icon, null) == 0 ? YES : NO;
  }

  public static Icon getWarningIcon() {
    return javax.swing.UIManager.getIcon("OptionPane.warningIcon");
  }

  /** OK or CANCEL, as the user answers. */
  public static int showOkCancelDialog(Project project, String message, String title, String okText, String cancelText, Icon icon) {
    return MessagesService.getInstance().showMessageDialog(project, message, title, new String[]{okText, cancelText}, 0, -1, icon, null) == 0 ? OK : CANCEL;
  }

  public static Icon getErrorIcon() {
    return javax.swing.UIManager.getIcon("OptionPane.errorIcon");
  }

  /**
   * parent is ignored in this stub, so the message is not placed over that component as the IDE's
   * is.
   */
  public static void showMessageDialog(java.awt.Component parent, String message, String title, Icon icon) {
    MessagesService.getInstance().showMessageDialog(null, message, title, new String[]{"OK"}, 0, -1, icon, null);
  }

  /** The index of the option the user picks. */
  public static int showDialog(java.awt.Component parent, String message, String title, String[] options, int defaultOption, Icon icon) {
    return MessagesService.getInstance().showMessageDialog(null, message, title, options, defaultOption, -1, icon, null);
  }
}
