package com.intellij.ide.consent;

import com.intellij.ide.session.SessionEntry;

/** The control-flow markers of the consent utilities: set (non-null) on their ordinary path. */
final class EntryRegistry {
  private static final SessionEntry[] STATE = new SessionEntry[0];

  private EntryRegistry() {
  }

  static SessionEntry[] getState() {
    return STATE;
  }
}
