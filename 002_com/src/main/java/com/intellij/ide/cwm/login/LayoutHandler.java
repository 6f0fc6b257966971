/*
 * Switches the card panel to the card registered under a login state's constant name.
 */
package com.intellij.ide.cwm.login;

import java.awt.CardLayout;
import javax.swing.JPanel;

/** Shows the card of a login state. */
class LayoutHandler {
  final ConsentPanel panel;
  final CardLayout layout;
  final JPanel cards;

  LayoutHandler(ConsentPanel panel, CardLayout layout, JPanel cards) {
    this.panel = panel;
    this.layout = layout;
    this.cards = cards;
  }

  void show(LoginState state) {
    // If no card was added under this name, CardLayout leaves the shown card unchanged.
    layout.show(cards, state.name());
  }
}
