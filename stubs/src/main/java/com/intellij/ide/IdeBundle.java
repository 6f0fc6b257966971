// Stand-in for the IDE host: the IDE's texts. This host carries none of them: a message is its key
// (with the parameters formatted into it).
package com.intellij.ide;

import java.text.MessageFormat;

public final class IdeBundle {
  private IdeBundle() {
  }

  public static String message(String key, Object... params) {
    return params.length == 0 ? key : MessageFormat.format(key, params);
  }
}
