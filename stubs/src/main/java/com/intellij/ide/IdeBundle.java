// Stand-in for the IDE host: the IDE's UI texts; a key without a text in the bundle stands for itself.
package com.intellij.ide;

import java.text.MessageFormat;
import java.util.MissingResourceException;
import java.util.ResourceBundle;

public final class IdeBundle {
  private IdeBundle() {
  }

  public static String message(String key, Object... params) {
    String pattern;
    try {
      pattern = ResourceBundle.getBundle("messages.IdeBundle").getString(key);
    }
    catch (MissingResourceException e) {
      pattern = key;
    }
    return params.length == 0 ? pattern : MessageFormat.format(pattern, params);
  }
}
