package com.intellij.ide.consent;

import javax.swing.JButton;

/** The link that expands and collapses a details pane. */
public class ExpandLink extends JButton {
}
