package com.jetbrains.thinclient.quickDoc

import com.intellij.lang.documentation.ide.IdeDocumentationTargetProvider
import com.intellij.openapi.editor.Editor
import com.intellij.openapi.project.Project
import com.intellij.openapi.rd.defineNestedLifetime
import com.intellij.platform.backend.documentation.DocumentationTarget
import com.intellij.psi.PsiFile
import com.jetbrains.rd.util.lifetime.Lifetime
import com.jetbrains.rd.util.lifetime.SequentialLifetimes
import com.jetbrains.rdserver.editors.getTextControlId

/** The client's documentation targets (it overrides the host's project service): those of the backend, for the backend's editors. */
class ThinClientEditorDocumentationTargetProvider(project: Project) : IdeDocumentationTargetProvider(project) {
  private val lifetimes = SequentialLifetimes(project.defineNestedLifetime())

  /** A new lifetime for a documentation request; it ends the previous one's. */
  fun getNextLifetime(): Lifetime = lifetimes.next()

  override fun documentationTargets(editor: Editor, file: PsiFile, offset: Int): List<DocumentationTarget> {
    val editorId = editor.getTextControlId() ?: return super.documentationTargets(editor, file, offset)
    return listOf(ThinClientDocumentationTarget(this, editorId, offset))
  }
}
