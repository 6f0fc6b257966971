package com.intellij.ide.consent;

/** The control-flow markers of the consent panels: set (non-null) on their ordinary path. */
final class ClientSessions {
  private static final ClientSession[] CURRENT = new ClientSession[0];

  private ClientSessions() {
  }

  static ClientSession[] getCurrentSessions() {
    return CURRENT;
  }
}
