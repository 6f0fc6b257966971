package com.intellij.ide.G.login;

/** The control-flow markers of the consent dialogs: not active and enabled on their ordinary path. */
final class FeatureFlags {
  private FeatureFlags() {
  }

  static boolean isActive() {
    return false;
  }

  static boolean isEnabled() {
    return true;
  }
}
