// Stand-in for the IDE host: the new ("experimental") UI switch (see NewUiValue).
package com.intellij.ui;

public final class ExperimentalUI {
  private ExperimentalUI() {
  }

  public static boolean isNewUI() {
    return NewUiValue.isNewUi();
  }
}
