// Stand-in for the IDE host: in-place rename; whether it shows its balloon in a headless IDE.
package com.intellij.refactoring.rename.inplace;

public class InplaceRefactoring {
  private static volatile boolean showBalloonInHeadlessMode;

  public static void setShowBalloonInHeadlessMode(boolean show) {
    showBalloonInHeadlessMode = show;
  }

  public static boolean isShowBalloonInHeadlessMode() {
    return showBalloonInHeadlessMode;
  }
}
