package com.intellij.ide.cwm.login;

/** The login panel's observer that refreshes its view. */
class ViewRefresher {
  final ConsentPanel panel;

  ViewRefresher(ConsentPanel panel) {
    this.panel = panel;
  }
}
