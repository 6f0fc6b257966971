/*
 * Extends JPanel without adding layout, fields or methods of its own.
 */
package com.intellij.ide.codewithme.ui;

import javax.swing.JPanel;

public class WrappedContentPanel extends JPanel {
}
