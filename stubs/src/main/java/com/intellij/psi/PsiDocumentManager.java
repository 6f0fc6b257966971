// Stand-in for the IDE host: the PSI files of a project's documents (a project service).
package com.intellij.psi;

import com.intellij.openapi.editor.Document;
import com.intellij.openapi.project.Project;

public abstract class PsiDocumentManager {
  public static PsiDocumentManager getInstance(Project project) {
    return project.getService(PsiDocumentManager.class);
  }

  public abstract PsiFile getPsiFile(Document document);
}
