// Stand-in for the IDE host: the split-mode message bundle. It has no message file here, so a message is its key
// (with the parameters formatted into it).
package com.jetbrains.rd.platform.codeWithMe;

import java.text.MessageFormat;

public final class PlatformSplitBundle {
  private PlatformSplitBundle() {
  }

  public static String message(String key, Object... params) {
    return params.length == 0 ? key : MessageFormat.format(key, params);
  }
}
