// Stand-in for the IDE host: PSI helpers.
package com.intellij.psi.util;

import com.intellij.openapi.editor.Editor;
import com.intellij.openapi.project.Project;
import com.intellij.psi.PsiDocumentManager;
import com.intellij.psi.PsiFile;

public final class PsiUtilBase {
  /** The PSI file of the editor's document, if the project has one. */
  public static PsiFile getPsiFileInEditor(Editor editor, Project project) {
    PsiDocumentManager manager = PsiDocumentManager.getInstance(project);
    return manager == null ? null : manager.getPsiFile(editor.getDocument());
  }
}
