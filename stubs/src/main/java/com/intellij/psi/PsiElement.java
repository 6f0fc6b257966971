// Stand-in for the IDE host: an element of the program structure interface (PSI).
package com.intellij.psi;

import com.intellij.openapi.project.Project;

public interface PsiElement {
  Project getProject();

  PsiFile getContainingFile();

  boolean isValid();

  /** Deletes the element (for a file or folder: from the disk). */
  void delete();
}
