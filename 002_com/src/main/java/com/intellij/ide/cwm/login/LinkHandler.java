package com.intellij.ide.cwm.login;

import com.intellij.ui.components.ActionLink;

/** The login panel's observer of a link. */
class LinkHandler {
  final ConsentPanel panel;
  final ActionLink link;

  LinkHandler(ConsentPanel panel, ActionLink link) {
    this.panel = panel;
    this.link = link;
  }
}
