// Stand-in for the IDE host: the "do not ask again" choice of a message dialog.
package com.intellij.openapi.ui;

public interface DoNotAskOption {
  boolean isToBeShown();

  void setToBeShown(boolean toBeShown, int exitCode);
}
