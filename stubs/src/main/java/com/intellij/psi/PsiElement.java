// Stand-in for the IDE host: an element of the program structure interface (PSI).
package com.intellij.psi;

import com.intellij.openapi.project.Project;

public interface PsiElement {
  Project getProject();

  PsiFile getContainingFile();

  boolean isValid();

  /** Where the element's text starts in its file; a file starts at 0. */
  default int getTextOffset() {
    return 0;
  }

  /** Deletes the element (for a file or folder: from the disk). */
  void delete();
}
