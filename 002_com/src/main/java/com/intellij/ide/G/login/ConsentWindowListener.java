package com.intellij.ide.G.login;

import com.intellij.openapi.ui.DialogWrapper;
import java.awt.event.WindowAdapter;

/** Listens to the window of a consent dialog. */
class ConsentWindowListener extends WindowAdapter {
  final DialogWrapper dialog;

  ConsentWindowListener(DialogWrapper dialog) {
    this.dialog = dialog;
  }
}
