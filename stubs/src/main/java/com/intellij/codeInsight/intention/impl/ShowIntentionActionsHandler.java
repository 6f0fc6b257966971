// Stand-in for the IDE host: runs the intention the user chose, if it is still available.
package com.intellij.codeInsight.intention.impl;

import com.intellij.codeInsight.intention.IntentionAction;
import com.intellij.openapi.editor.Editor;
import com.intellij.psi.PsiFile;

public final class ShowIntentionActionsHandler {
  public static boolean chooseActionAndInvoke(PsiFile file, Editor editor, IntentionAction action, String text) {
    if (!action.isAvailable(file.getProject(), editor, file)) return false;
    action.invoke(file.getProject(), editor, file);
    return true;
  }
}
