package com.intellij.ide.consent;

import com.intellij.ide.session.ActionSession;

/** Names a session's action for the lists. */
public interface SessionHost {
  String describe(ActionSession session);
}
