/*
 * Mirrors quick documentation shown in the current session to each session that follows it.
 * doShowJavaDocInfo gives each request a fresh id and shows the popup in the current session
 * through the superclass. It then asks each remote follower's BackendQuickDocHost to fetch
 * documentation, using the follower's editor for the same document. Closing the popup runs a
 * wrapped callback that closes that id in the followers. currentSessionId keeps the id last shown
 * in a local session, and link navigation reuses it so followers stay tied to that popup.
 */
package com.intellij.cwm.plugin.following.quickDoc

import com.intellij.codeInsight.documentation.DocumentationComponent
import com.intellij.codeInsight.documentation.DocumentationManager
import com.intellij.codeInsight.lookup.LookupManager
import com.intellij.cwm.plugin.following.ClientFollowMeManager
import com.intellij.openapi.client.ClientProjectSession
import com.intellij.openapi.client.ClientSession
import com.intellij.openapi.client.ClientSessionsUtil
import com.intellij.openapi.editor.Document
import com.intellij.openapi.editor.Editor
import com.intellij.openapi.fileEditor.ClientFileEditorManager
import com.intellij.openapi.project.Project
import com.intellij.openapi.util.ActionCallback
import com.intellij.psi.PsiElement
import com.intellij.psi.PsiFile
import com.intellij.ui.popup.PopupUpdateProcessor
import com.jetbrains.rdserver.document.BackendDocumentHost
import com.jetbrains.rdserver.editors.BackendEditorHost
import java.util.concurrent.CompletableFuture
import java.util.concurrent.atomic.AtomicInteger

class BackendDocumentationManager(project: Project) : DocumentationManager(project) {
  /**
   * Ids come from incrementAndGet, so the first request gets 1 and the initial currentSessionId of
   * 0 matches no request.
   */
  private val idCounter = AtomicInteger()
  /**
   * Written only on the local paths of showDocInfo and showJavaDocInfoFor, and read when a
   * documentation link is followed.
   */
  private var currentSessionId = 0

  override fun cancelAndFetchDocInfoByLink(
    component: DocumentationComponent,
    provider: DocumentationCollector,
  ): ActionCallback {
    // When the link resolves to an element, followers are sent that element under the id of the
    // popup shown locally, before the superclass updates this component.
    provider.getElement(false)?.let { element ->
      forEachFollower { session ->
        showJavaDocInfoFor(session, element, currentSessionId)
      }
    }

    return super.cancelAndFetchDocInfoByLink(component, provider)
  }

  override fun doShowJavaDocInfo(
    elementFuture: CompletableFuture<out PsiElement>,
    requestFocus: Boolean,
    updateProcessor: PopupUpdateProcessor,
    originalElement: PsiElement?,
    closeCallback: Runnable?,
    documentation: String?,
    useStoredPopupSize: Boolean,
    onAutoUpdate: Boolean,
  ) {
    // Without an editor or a containing file nothing is shown, not even in the current session.
    val editor = editor ?: return
    val file = originalElement?.containingFile ?: return
    // The current session and all followers share this one id, so a single close can reach all of
    // them.
    val sessionId = idCounter.incrementAndGet()

    // This wrapper runs in place of closeCallback when the local popup closes. It first runs the
    // caller's callback, then closes this id in each follower.
    val closeFollowersCallback = Runnable {
      closeCallback?.run()

      forEachFollower { session ->
        closeDocInfo(session, sessionId)
      }
    }

    // The current session is given this manager's own editor rather than one looked up through the
    // document host.
    showDocInfo(
      manager = this,
      elementFuture,
      requestFocus,
      updateProcessor,
      originalElement,
      documentation,
      useStoredPopupSize,
      onAutoUpdate,
      ClientSessionsUtil.getCurrentSession(project),
      editor,
      file,
      sessionId,
      closeFollowersCallback,
    )

    forEachFollower { session ->
      val clientEditor = if (session.isLocal) null
      else findMatchingClientEditor(session, editor.document)

      showDocInfo(
        manager = this,
        elementFuture,
        requestFocus,
        updateProcessor,
        originalElement,
        documentation,
        useStoredPopupSize,
        onAutoUpdate,
        session,
        clientEditor,
        file,
        sessionId,
        closeFollowersCallback,
      )
    }
  }

  fun closeDocInfo(session: ClientProjectSession, sessionId: Int) {
    if (!session.isLocal) {
      // A remote session closes by id, while the local branch below hides whatever hint is
      // visible, whatever its id.
      BackendQuickDocHost.getInstance(session).closeDocSession(sessionId)
    }
    else {
      // The local session only closes its own popup if it is still shown
      val activeHint = docInfoHint.takeIf { it?.isVisible == true }
      activeHint?.cancel()
    }
  }

  fun showJavaDocInfoFor(session: ClientProjectSession, targetElement: PsiElement, sessionId: Int) {
    if (session.isLocal) {
      currentSessionId = sessionId
      // Focus is requested only when no completion lookup is open in the editor.
      showJavaDocInfo(targetElement, null, LookupManager.getActiveLookup(editor) == null, null)
      return
    }

    val document = editor?.document ?: return
    val file = targetElement.containingFile ?: return
    // If the follower's selected editor shows another document, nothing is fetched.
    val clientEditor = findMatchingClientEditor(session, document) ?: return

    BackendQuickDocHost.getInstance(session).fetchDocumentation(clientEditor, file, targetElement, null, sessionId)
  }

  private inline fun forEachFollower(task: (ClientProjectSession) -> Unit) {
    for (followerSession in ClientFollowMeManager.getInstance(ClientSessionsUtil.getCurrentSession(project)).followerSessions) {
      task(followerSession)
    }
  }

  /**
   * The document is mapped to its synchronized document id. The follower's selected text editor is
   * returned only if its text control has that same id; otherwise the result is null.
   */
  private fun findMatchingClientEditor(session: ClientProjectSession, document: Document): Editor? {
    val sessionDocumentHost = BackendDocumentHost.getInstance(session.appSession)
    return sessionDocumentHost
      .tryGetSynchronizer(document)
      ?.documentId
      ?.let { documentId ->
        val clientSession = session as ClientSession
        val fileEditorManager = clientSession.getService(ClientFileEditorManager::class.java)
                                ?: error("ClientFileEditorManager is not available for $clientSession")
        fileEditorManager.selectedTextEditor?.takeIf { clientEditor ->
          BackendEditorHost.textControlIdForSession(clientEditor, session.appSession)?.documentId == documentId
        }
      }
  }

  private fun showDocInfo(
    manager: BackendDocumentationManager,
    elementFuture: CompletableFuture<out PsiElement>,
    requestFocus: Boolean,
    updateProcessor: PopupUpdateProcessor,
    originalElement: PsiElement?,
    documentation: String?,
    useStoredPopupSize: Boolean,
    onAutoUpdate: Boolean,
    session: ClientProjectSession,
    clientEditor: Editor?,
    psiFile: PsiFile,
    sessionId: Int,
    closeAllFollowers: Runnable,
  ) {
    if (session.isLocal) {
      manager.currentSessionId = sessionId
      manager.super_doShowJavaDocInfo(
        elementFuture,
        requestFocus,
        updateProcessor,
        originalElement,
        closeAllFollowers,
        documentation,
        useStoredPopupSize,
        onAutoUpdate,
      )
    }
    else {
      // A remote follower with no matching editor is skipped silently.
      clientEditor ?: return
      BackendQuickDocHost.getInstance(session).fetchDocumentation(clientEditor, psiFile, sessionId)
    }
  }

  // Gives showDocInfo access to the superclass implementation
  private fun super_doShowJavaDocInfo(
    elementFuture: CompletableFuture<out PsiElement>,
    requestFocus: Boolean,
    updateProcessor: PopupUpdateProcessor,
    originalElement: PsiElement?,
    closeCallback: Runnable?,
    documentation: String?,
    useStoredPopupSize: Boolean,
    onAutoUpdate: Boolean,
  ) {
    super.doShowJavaDocInfo(
      elementFuture,
      requestFocus,
      updateProcessor,
      originalElement,
      closeCallback,
      documentation,
      useStoredPopupSize,
      onAutoUpdate,
    )
  }
}
