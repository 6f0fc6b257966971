// Stand-in for the IDE host: tree decorations. Speed search here: typed letters select the next row whose text
// starts with them (the typed prefix resets after a second).
package com.intellij.ui;

import javax.swing.JTree;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;

public class TreeUIHelper {
  private static final TreeUIHelper INSTANCE = new TreeUIHelper();

  public static TreeUIHelper getInstance() {
    return INSTANCE;
  }

  public void installTreeSpeedSearch(JTree tree) {
    tree.addKeyListener(new KeyAdapter() {
      private final StringBuilder prefix = new StringBuilder();
      private long last;

      @Override
      public void keyTyped(KeyEvent e) {
        if (Character.isISOControl(e.getKeyChar())) return;
        if (e.getWhen() - last > 1000) prefix.setLength(0);
        last = e.getWhen();
        prefix.append(Character.toLowerCase(e.getKeyChar()));
        for (int row = 0; row < tree.getRowCount(); row++) {
          if (String.valueOf(tree.getPathForRow(row).getLastPathComponent()).toLowerCase().startsWith(prefix.toString())) {
            tree.setSelectionRow(row);
            tree.scrollRowToVisible(row);
            return;
          }
        }
      }
    });
  }
}
