// Stand-in for the IDE host: a console with an input editor under its output.
package com.intellij.execution.console;

import com.intellij.execution.impl.ConsoleViewImpl;
import com.intellij.openapi.editor.Editor;

public abstract class LanguageConsoleImpl extends ConsoleViewImpl {
  public abstract Editor getConsoleEditor();
}
