// Stand-in for the IDE host: whether the new UI is on, with an override for one remote-development session.
package com.intellij.ui;

public final class NewUiValue {
  private static volatile Boolean override;

  private NewUiValue() {
  }

  public static boolean isNewUi() {
    Boolean value = override;
    return value != null ? value : Boolean.parseBoolean(System.getProperty("ide.experimental.ui", "true"));
  }

  public static void overrideNewUiForOneRemDevSession(boolean newUi) {
    override = newUi;
  }
}
