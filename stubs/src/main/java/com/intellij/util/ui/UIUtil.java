// Stand-in for the IDE host: UIUtil: mnemonics in texts ('&' before the mnemonic character, "&&" for a plain '&').
package com.intellij.util.ui;

public class UIUtil {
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
}
