// Stand-in for the IDE host: a text editor showing a document.
package com.intellij.openapi.editor;

import com.intellij.openapi.project.Project;
import com.intellij.openapi.util.UserDataHolder;

public interface Editor extends UserDataHolder {
  Document getDocument();

  boolean isDisposed();

  Project getProject();

  CaretModel getCaretModel();
}
