// Stand-in for the IDE host: a console: a panel showing the output in an editor.
package com.intellij.execution.impl;

import com.intellij.openapi.editor.Editor;

import javax.swing.JPanel;

public abstract class ConsoleViewImpl extends JPanel {
  public abstract Editor getEditor();
}
