package com.intellij.ide.cwm;

/** The current client session, if one is open. */
public final class ClientSession {
  private static volatile ClientSession current;

  private ClientSession() {
  }

  public static ClientSession current() {
    return current;
  }
}
