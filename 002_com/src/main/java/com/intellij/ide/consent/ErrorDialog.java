/*
 * Keeps the settings of a modal error dialog; show blocks until the user answers and stores the
 * option index.
 */
package com.intellij.ide.consent;

import java.awt.Frame;
import javax.swing.Icon;
import javax.swing.JOptionPane;

/** An error message with a choice of options; show asks it, getExitCode gives the option picked (-1 if none). */
class ErrorDialog {
  private final Frame owner;
  private final String message;
  private final String title;
  private final String[] options;
  private final int defaultOption;
  private final Object icon;
  private int exitCode = -1;

  ErrorDialog(byte keyHigh, Frame owner, long keyLow, String message, String title, String[] options, int defaultOption,
              Object icon) {
    this.owner = owner;
    this.message = message;
    this.title = title;
    this.options = options;
    this.defaultOption = defaultOption;
    this.icon = icon;
  }

  void show() {
    // defaultOption must be a valid index into options. The result is the chosen index, e.g. 1 for
    // the second button, or -1 when the dialog is closed, matching the value before show.
    exitCode = JOptionPane.showOptionDialog(owner, message, title, JOptionPane.DEFAULT_OPTION, JOptionPane.ERROR_MESSAGE,
                                            (Icon)icon, options, options[defaultOption]);
  }

  int getExitCode() {
    return exitCode;
  }
}
