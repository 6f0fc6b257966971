package com.intellij.ide.cwm.login;

/** The login panel's observer that reloads its list. */
class ListReloader {
  final ConsentPanel panel;

  ListReloader(ConsentPanel panel) {
    this.panel = panel;
  }
}
