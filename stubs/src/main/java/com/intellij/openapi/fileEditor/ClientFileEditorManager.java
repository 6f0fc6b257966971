// Stand-in for the IDE host: the editors one client has open in a project (a per-client project service).
package com.intellij.openapi.fileEditor;

import com.intellij.openapi.editor.Editor;

public abstract class ClientFileEditorManager {
  /** The client's selected text editor, or null. */
  public abstract Editor getSelectedTextEditor();
}
