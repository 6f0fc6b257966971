package com.jetbrains.rdserver.quickDoc

import com.intellij.model.Pointer
import com.intellij.openapi.client.ClientProjectSession
import com.intellij.openapi.diagnostic.logger
import com.intellij.openapi.editor.Editor
import com.intellij.openapi.project.Project
import com.intellij.platform.backend.documentation.DocumentationResult
import com.intellij.platform.backend.documentation.DocumentationTarget
import com.intellij.platform.backend.documentation.DocumentationTargetProvider
import com.intellij.platform.backend.presentation.TargetPresentation
import com.intellij.psi.PsiDocumentManager
import com.intellij.psi.PsiFile
import com.jetbrains.rd.framework.impl.RdTask
import com.jetbrains.rd.ide.model.HoverTooltip
import com.jetbrains.rd.ide.model.QuickDocElementInfo
import com.jetbrains.rd.ide.model.QuickDocSession
import com.jetbrains.rd.ide.model.TextControlId
import com.jetbrains.rd.ui.icons.toModel
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.async
import kotlinx.coroutines.launch
import kotlinx.coroutines.runBlocking

internal val logger = logger<BackendEditorMouseHoverPopupHost>()

/** Quick documentation and hover tooltips for the editors of one remote client's project session (a per-client project service). */
class BackendEditorMouseHoverPopupHost(val session: ClientProjectSession) {
  val project: Project get() = session.project

  init {
    QuickDocHostSetup(this)()
  }

  /** A documentation session for the target at [offset] of the client's [editor]: its documentation and its links; null if there is none. */
  fun getQuickDocSession(editor: Editor, editorId: TextControlId, offset: Int): QuickDocSession? {
    val file = PsiDocumentManager.getInstance(project).getPsiFile(editor.document) ?: return null
    val target = findTarget(editor, file, offset) ?: return null
    val pointer = target.createPointer()
    val info = runBlocking { with(QuickDocInfoCompute(this@BackendEditorMouseHoverPopupHost, pointer, target)) { invoke() } }
    val quickDocSession = QuickDocSession(info)
    quickDocSession.fetchInfoByLink.set { _, url ->
      val task = RdTask<QuickDocElementInfo?>()
      CoroutineScope(Dispatchers.Default).launch {
        runCatching { QuickDocInContext(pointer, url, this@BackendEditorMouseHoverPopupHost).invoke() }
          .onSuccess { task.set(it) }.onFailure { task.fault(it) }
      }
      task
    }
    logger.debug("Quick documentation session for $editorId at $offset")
    return quickDocSession
  }

  /** The documentation of the target at [offset] as a tooltip, or null. */
  fun getHoverTooltip(editor: Editor, file: PsiFile, offset: Int): HoverTooltip? {
    val target = findTarget(editor, file, offset) ?: return null
    val html = runBlocking { computeHtml(target) } ?: return null
    return HoverTooltip(html)
  }

  /** The documentation of the target behind [pointer], shown with [presentation]; null if the target is gone or has none. */
  suspend fun computeQuickDocElementInfo(scope: CoroutineScope, pointer: Pointer<out DocumentationTarget>,
                                         presentation: TargetPresentation): QuickDocElementInfo? {
    val target = pointer.dereference() ?: return null
    val html = scope.async { computeHtml(target) }.await() ?: return null
    return QuickDocElementInfo(presentation.locationText, presentation.locationIcon?.toModel(), html)
  }

  /** The host's own target at the offset (not the client's provider, which would ask the host again). */
  private fun findTarget(editor: Editor, file: PsiFile, offset: Int): DocumentationTarget? =
    DocumentationTargetProvider.EP_NAME.extensionList.firstNotNullOfOrNull { it.documentationTargets(file, offset).firstOrNull() }

  private suspend fun computeHtml(target: DocumentationTarget): String? = when (val result = target.computeDocumentation()) {
    is DocumentationResult.Documentation -> result.html
    is DocumentationResult.AsyncDocumentation -> result.supplier()?.html
    null -> null
  }
}
