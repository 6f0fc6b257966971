// Stand-in for the IDE host: a popup: it shows its content near a component and closes with or without a choice.
package com.intellij.openapi.ui.popup;

import com.intellij.openapi.Disposable;

import javax.swing.JComponent;
import java.awt.Component;

public interface JBPopup extends Disposable {
  JComponent getContent();

  void show(Component owner);

  boolean isVisible();

  /** Closes without a choice, unless the popup's cancel callback refuses. */
  void cancel();

  /** Closes with the current choice. */
  void closeOk();

  void addListener(JBPopupListener listener);

  boolean isDisposed();
}
