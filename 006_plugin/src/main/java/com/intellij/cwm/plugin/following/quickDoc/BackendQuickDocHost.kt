package com.intellij.cwm.plugin.following.quickDoc

import com.intellij.openapi.client.ClientProjectSession
import com.intellij.openapi.components.service
import com.intellij.openapi.editor.Editor
import com.intellij.psi.PsiElement
import com.intellij.psi.PsiFile
import com.jetbrains.rd.ide.model.ShowQuickDocRequest
import com.jetbrains.rd.ide.model.quickDocHostModel
import com.jetbrains.rdserver.core.protocolModel
import com.jetbrains.rdserver.editors.BackendEditorHost
import com.jetbrains.rdserver.quickDoc.BackendEditorMouseHoverPopupHost
import java.util.concurrent.ConcurrentHashMap

/** Shows quick documentation in a following client's editor (a per-client project service). */
class BackendQuickDocHost(private val session: ClientProjectSession) {
  private val shown = ConcurrentHashMap.newKeySet<Int>()

  /** Shows the documentation at the caret of the client's [editor] under [sessionId]. */
  fun fetchDocumentation(editor: Editor, file: PsiFile, sessionId: Int) = fetchDocumentation(editor, file, null, null, sessionId)

  /**
   * Shows in the client's [editor], under [sessionId], the documentation of [element] if it is in [file], else of
   * what is at the editor's caret; nothing for an element of another file or an editor that isn't the client's.
   */
  fun fetchDocumentation(editor: Editor, file: PsiFile, element: PsiElement?, originalElement: PsiElement?, sessionId: Int) {
    val editorId = BackendEditorHost.textControlIdForSession(editor, session.appSession) ?: return
    val offset = if (element == null) editor.caretModel.offset else element.takeIf { it.containingFile == file }?.textOffset ?: return
    val hoverHost = session.getService(BackendEditorMouseHoverPopupHost::class.java) ?: return
    val quickDocSession = hoverHost.getQuickDocSession(editor, editorId, offset) ?: return
    shown.add(sessionId)
    session.protocolModel.quickDocHostModel.showQuickDoc.fire(ShowQuickDocRequest(sessionId, editorId, quickDocSession))
  }

  /** Closes the documentation shown under [sessionId], if any. */
  fun closeDocSession(sessionId: Int) {
    if (shown.remove(sessionId)) session.protocolModel.quickDocHostModel.closeQuickDoc.fire(sessionId)
  }

  companion object {
    fun getInstance(session: ClientProjectSession): BackendQuickDocHost = session.service()
  }
}
