// Stand-in for the IDE host: the platform's common texts. This host carries none of them: a key stands
// for its own text.
package com.intellij;

public final class CommonBundle {
  private CommonBundle() {
  }

  public static String message(String key, Object... params) {
    return params.length == 0 ? key : key + " " + java.util.Arrays.toString(params);
  }

  public static String getCancelButtonText() {
    return message("button.cancel");
  }
}
