package com.intellij.ide.codewithme.ui;

/** The control-flow markers of the banner panels: set (non-null) on their ordinary path. */
final class FlowGuard {
  private static final int[] STATE = new int[0];

  private FlowGuard() {
  }

  static int[] current() {
    return STATE;
  }

  static int[] state() {
    return STATE;
  }
}
