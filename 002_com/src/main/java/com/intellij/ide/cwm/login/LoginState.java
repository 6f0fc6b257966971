package com.intellij.ide.cwm.login;

/** The login page's states (its constants are reached through the resolver) and whether a login is active. */
public enum LoginState {
  ;

  private static volatile boolean active;

  public static boolean isActive() {
    return active;
  }

  public static boolean isInactive() {
    return !active;
  }

  public static void setActive(boolean value) {
    active = value;
  }
}
