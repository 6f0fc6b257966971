// Stand-in for the IDE host: computes an intention's preview at an offset.
package com.intellij.codeInsight.intention.impl.preview;

import com.intellij.codeInsight.intention.IntentionAction;
import com.intellij.codeInsight.intention.preview.IntentionPreviewInfo;
import com.intellij.openapi.editor.Editor;
import com.intellij.openapi.project.Project;
import com.intellij.psi.PsiFile;

import java.util.concurrent.Callable;

public final class IntentionPreviewComputable implements Callable<IntentionPreviewInfo> {
  private final Project project;
  private final IntentionAction action;
  private final PsiFile file;
  private final Editor editor;

  public IntentionPreviewComputable(Project project, IntentionAction action, PsiFile file, Editor editor, int fixOffset) {
    this.project = project;
    this.action = action;
    this.file = file;
    this.editor = editor;
  }

  @Override
  public IntentionPreviewInfo call() {
    // Unlike the platform, this runs the preview on the original file and editor rather than a
    // copy, and ignores fixOffset.
    return action.generatePreview(project, editor, file);
  }
}
