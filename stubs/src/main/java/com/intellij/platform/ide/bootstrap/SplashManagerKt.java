// Stand-in for the IDE host: the splash screen's functions. The launcher shows no splash, so there is none to hide.
package com.intellij.platform.ide.bootstrap;

public final class SplashManagerKt {
  private SplashManagerKt() {
  }

  public static void hideSplash() {
  }
}
