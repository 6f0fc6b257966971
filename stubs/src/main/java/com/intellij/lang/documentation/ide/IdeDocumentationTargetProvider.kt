// Stand-in for the IDE host: the documentation targets at an editor's offset (a project service that a
// client overrides); by default those of the targetProvider extensions.
package com.intellij.lang.documentation.ide

import com.intellij.openapi.editor.Editor
import com.intellij.openapi.project.Project
import com.intellij.platform.backend.documentation.DocumentationTarget
import com.intellij.platform.backend.documentation.DocumentationTargetProvider
import com.intellij.psi.PsiFile

open class IdeDocumentationTargetProvider(val project: Project) {
  open fun documentationTargets(editor: Editor, file: PsiFile, offset: Int): List<DocumentationTarget> =
    DocumentationTargetProvider.EP_NAME.extensionList.flatMap { it.documentationTargets(file, offset) }

  companion object {
    @JvmStatic
    fun getInstance(project: Project): IdeDocumentationTargetProvider = project.getService(IdeDocumentationTargetProvider::class.java)
  }
}
