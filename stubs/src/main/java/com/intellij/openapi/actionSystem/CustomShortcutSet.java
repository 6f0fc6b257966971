// Stand-in for the IDE host: a fixed set of shortcuts.
package com.intellij.openapi.actionSystem;

public final class CustomShortcutSet implements ShortcutSet {
  private final Shortcut[] shortcuts;

  public CustomShortcutSet(Shortcut... shortcuts) {
    this.shortcuts = shortcuts.clone();
  }

  @Override
  public Shortcut[] getShortcuts() {
    return shortcuts.clone();
  }
}
