// Stand-in for the IDE host: the hints shown in editors. The stand-in shows none, so there is none to hide.
package com.intellij.codeInsight.hint;

public final class HintManager {
  private static final HintManager INSTANCE = new HintManager();

  public static HintManager getInstance() {
    return INSTANCE;
  }

  public void hideAllHints() {
  }
}
