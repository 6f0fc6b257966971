// Stand-in for the IDE host: common shortcut sets.
package com.intellij.openapi.actionSystem;

import javax.swing.KeyStroke;
import java.awt.event.KeyEvent;

public final class CommonShortcuts {
  public static final ShortcutSet ENTER = new CustomShortcutSet(new KeyboardShortcut(KeyStroke.getKeyStroke(KeyEvent.VK_ENTER, 0), null));
  public static final ShortcutSet ESCAPE = new CustomShortcutSet(new KeyboardShortcut(KeyStroke.getKeyStroke(KeyEvent.VK_ESCAPE, 0), null));

  private CommonShortcuts() {
  }

  /**
   * A fixed plain Up key here, while the IDE takes the move-caret-up shortcuts from the active
   * keymap.
   */
  public static ShortcutSet getMoveUp() {
    return new CustomShortcutSet(new KeyboardShortcut(KeyStroke.getKeyStroke(KeyEvent.VK_UP, 0), null));
  }

  public static ShortcutSet getMoveDown() {
    return new CustomShortcutSet(new KeyboardShortcut(KeyStroke.getKeyStroke(KeyEvent.VK_DOWN, 0), null));
  }
}
