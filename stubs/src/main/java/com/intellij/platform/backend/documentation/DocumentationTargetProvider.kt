// Stand-in for the IDE host: the documentation targets at an offset of a file (extension point).
package com.intellij.platform.backend.documentation

import com.intellij.openapi.extensions.ExtensionPointName
import com.intellij.psi.PsiFile

interface DocumentationTargetProvider {
  fun documentationTargets(file: PsiFile, offset: Int): List<DocumentationTarget>

  companion object {
    @JvmField
    val EP_NAME: ExtensionPointName<DocumentationTargetProvider> = ExtensionPointName.create("com.intellij.platform.backend.documentation.targetProvider")
  }
}
