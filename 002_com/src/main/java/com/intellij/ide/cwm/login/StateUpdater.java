package com.intellij.ide.cwm.login;

/** The login panel's observer that updates its state. */
class StateUpdater {
  final ConsentPanel panel;

  StateUpdater(ConsentPanel panel) {
    this.panel = panel;
  }
}
