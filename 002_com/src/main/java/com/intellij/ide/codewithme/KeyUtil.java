package com.intellij.ide.codewithme;

import com.intellij.cwm.plugin.common.CodeWithMeCommonBundle;

/** Texts of the panels by bundle key (the key's number part only guards the call). */
public final class KeyUtil {
  private KeyUtil() {
  }

  public static String message(long key, String name) {
    return CodeWithMeCommonBundle.message(name);
  }

  public static String resolve(long key, String name) {
    return message(key, name);
  }
}
