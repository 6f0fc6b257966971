// Stand-in for the IDE host: an intention: a change offered at the caret (Alt+Enter).
package com.intellij.codeInsight.intention;

import com.intellij.codeInsight.intention.preview.IntentionPreviewInfo;
import com.intellij.openapi.editor.Editor;
import com.intellij.openapi.project.Project;
import com.intellij.psi.PsiFile;

public interface IntentionAction {
  String getText();

  boolean isAvailable(Project project, Editor editor, PsiFile file);

  void invoke(Project project, Editor editor, PsiFile file);

  /** What the change would do, for the user to see before choosing it. */
  default IntentionPreviewInfo generatePreview(Project project, Editor editor, PsiFile file) {
    return IntentionPreviewInfo.EMPTY;
  }
}
