// Stand-in for the IDE host: the shortcuts of an action.
package com.intellij.openapi.actionSystem;

public interface ShortcutSet {
  Shortcut[] getShortcuts();
}
