// Stand-in for the IDE host: the icon loader, activated once before icons are used.
package com.intellij.ui;

public class IconManager {
  private static volatile IconManager instance;
  private static volatile boolean activated;

  public static synchronized void activate(IconManager impl) {
    instance = impl != null ? impl : new IconManager();
    activated = true;
  }

  public static boolean isActivated() {
    return activated;
  }

  public static IconManager getInstance() {
    return instance != null ? instance : new IconManager();
  }
}
