package com.intellij.ide.cwm.login;

/** Told the login state when it changes. */
public interface StateListener {
  void stateChanged(LoginState state);
}
