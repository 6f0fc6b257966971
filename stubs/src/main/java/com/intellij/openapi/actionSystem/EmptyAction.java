// Stand-in for the IDE host: an action that does nothing (a placeholder in menus and keymaps).
package com.intellij.openapi.actionSystem;

public final class EmptyAction extends AnAction {
  public EmptyAction() {
  }

  public EmptyAction(String text, String description) {
    super(text, description);
  }
}
