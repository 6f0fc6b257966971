// Stand-in for the IDE host: something with a shortcut.
package com.intellij.openapi.actionSystem;

public interface ShortcutProvider {
  ShortcutSet getShortcut();
}
