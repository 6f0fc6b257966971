// Stand-in for the IDE host: builds a popup that lets the user choose among items.
package com.intellij.openapi.ui.popup;

import com.intellij.util.Consumer;

public interface IPopupChooserBuilder<T> {
  IPopupChooserBuilder<T> setTitle(String title);

  IPopupChooserBuilder<T> setItemChosenCallback(Consumer<? super T> callback);

  JBPopup createPopup();
}
