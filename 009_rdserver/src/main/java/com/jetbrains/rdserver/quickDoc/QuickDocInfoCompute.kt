/*
 * Builds quick-doc element info for a documentation target by computing the target's presentation
 * and passing it, with the pointer, to the host. The receiver coroutine scope is forwarded to the
 * host call.
 */
package com.jetbrains.rdserver.quickDoc

import com.intellij.model.Pointer
import com.intellij.platform.backend.documentation.DocumentationTarget
import com.jetbrains.rd.ide.model.QuickDocElementInfo
import kotlinx.coroutines.CoroutineScope

internal class QuickDocInfoCompute(private val host: BackendEditorMouseHoverPopupHost,
                                   private val targetPointer: Pointer<out DocumentationTarget>,
                                   private val target: DocumentationTarget) {
  suspend operator fun CoroutineScope.invoke(): QuickDocElementInfo? {
    // computePresentation runs before the host is called, in whatever context invokes this.
    return host.computeQuickDocElementInfo(this@invoke, targetPointer, target.computePresentation())
  }
}
