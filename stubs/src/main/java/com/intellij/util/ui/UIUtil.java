// Stand-in for the IDE host: UIUtil: mnemonics in texts ('&' before the mnemonic character, "&&" for a plain '&'),
// cursors, the EDT, component trees, layout, colours.
package com.intellij.util.ui;

import com.intellij.util.containers.JBTreeTraverser;

import java.awt.Color;
import java.awt.Component;
import java.awt.Container;
import java.awt.Cursor;
import java.util.List;
import javax.swing.SwingUtilities;

/**
 * Swing helpers for cursors, the event thread, component trees, layout, mnemonic text, colours and
 * CSS; the theme queries give fixed answers here, unlike the IDE.
 */
public class UIUtil {
  public static void setCursor(Component component, Cursor cursor) {
    if (component.getCursor() != cursor) component.setCursor(cursor);
  }

  public static void invokeLaterIfNeeded(Runnable runnable) {
    if (SwingUtilities.isEventDispatchThread()) runnable.run();
    else SwingUtilities.invokeLater(runnable);
  }

  /** The component tree under [root]. */
  public static JBTreeTraverser<Component> uiTraverser(Component root) {
    return new JBTreeTraverser<>(root, c -> c instanceof Container container ? List.of(container.getComponents()) : List.of());
  }

  /** Lays out [component] and everything under it. */
  public static void layoutRecursively(Component component) {
    if (!(component instanceof Container container)) return;
    container.doLayout();
    for (Component child : container.getComponents()) layoutRecursively(child);
  }

  public static Color toAlpha(Color color, int alpha) {
    return new Color(color.getRed(), color.getGreen(), color.getBlue(), alpha);
  }

  /** The index the mnemonic character has once the mnemonic marks are removed, or -1. */
  public static int getDisplayMnemonicIndex(String text) {
    int removed = 0;
    for (int i = 0; i < text.length(); i++) {
      if (text.charAt(i) != '&') continue;
      if (i + 1 < text.length() && text.charAt(i + 1) == '&') {
        i++;
        removed++;
        continue;
      }
      return i + 1 < text.length() ? i - removed : -1;
    }
    return -1;
  }

  public static String removeMnemonic(String text) {
    StringBuilder result = new StringBuilder(text.length());
    for (int i = 0; i < text.length(); i++) {
      char c = text.charAt(i);
      if (c == '&' && i + 1 < text.length()) c = text.charAt(++i);
      else if (c == '&') continue;
      result.append(c);
    }
    return result.toString();
  }

  public static boolean isUnderDarcula() {
    return false;
  }

  public static Color getLabelDisabledForeground() {
    return Color.GRAY;
  }

  /**
   * liImg is ignored in this stub, while the IDE adds a list-image rule when given one.
   */
  public static String getCssFontDeclaration(java.awt.Font font, Color foreground, Color linkColor, String liImg) {
    StringBuilder css = new StringBuilder("<style>body, div, td, p {font-family:").append(font.getFamily())
      .append("; font-size:").append(font.getSize()).append("pt;");
    if (foreground != null) {
      css.append(" color:").append(toHex(foreground)).append(';');
    }
    css.append('}');
    if (linkColor != null) {
      css.append(" a {color:").append(toHex(linkColor)).append(";}");
    }
    return css.append("</style>").toString();
  }

  private static String toHex(Color color) {
    return String.format("#%06x", color.getRGB() & 0xFFFFFF);
  }
}
