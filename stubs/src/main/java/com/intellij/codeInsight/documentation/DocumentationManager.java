// Stand-in for the IDE host: shows quick documentation (a project service). The stand-in host has no
// documentation popup: showing and fetching by link are where the host's UI would act.
package com.intellij.codeInsight.documentation;

import com.intellij.openapi.client.ClientSessionsUtil;
import com.intellij.openapi.editor.Editor;
import com.intellij.openapi.fileEditor.ClientFileEditorManager;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.ui.popup.JBPopup;
import com.intellij.openapi.util.ActionCallback;
import com.intellij.psi.PsiElement;
import com.intellij.ui.popup.PopupUpdateProcessor;

import java.util.concurrent.CompletableFuture;

public class DocumentationManager {
  private final Project myProject;
  private JBPopup myDocInfoHint;

  public DocumentationManager(Project project) {
    myProject = project;
  }

  public Project getProject() {
    return myProject;
  }

  /** The current client's selected editor, which documentation is shown for; null if none. */
  public Editor getEditor() {
    ClientFileEditorManager manager = ClientSessionsUtil.getCurrentSession(myProject).getService(ClientFileEditorManager.class);
    return manager == null ? null : manager.getSelectedTextEditor();
  }

  /** The documentation popup, or null. */
  public JBPopup getDocInfoHint() {
    return myDocInfoHint;
  }

  public void showJavaDocInfo(PsiElement element, PsiElement original, boolean requestFocus, Runnable closeCallback) {
    doShowJavaDocInfo(CompletableFuture.completedFuture(element), requestFocus, new PopupUpdateProcessor(myProject), original, closeCallback,
                      null, false, false);
  }

  public void doShowJavaDocInfo(CompletableFuture<? extends PsiElement> elementFuture, boolean requestFocus, PopupUpdateProcessor updateProcessor,
                                PsiElement originalElement, Runnable closeCallback, String documentation, boolean useStoredPopupSize,
                                boolean onAutoUpdate) {
  }

  /** Shows the documentation that a link leads to in the component. */
  public ActionCallback cancelAndFetchDocInfoByLink(DocumentationComponent component, DocumentationCollector provider) {
    return ActionCallback.DONE;
  }

  /** What a link in the documentation leads to. */
  public abstract static class DocumentationCollector {
    public abstract PsiElement getElement(boolean onHover);
  }
}
