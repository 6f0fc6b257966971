/*
 * Follows a link from a documentation target and turns the request it resolves to into quick-doc
 * element info through the host. When the link does not resolve to an internal request, the result
 * is null.
 */
package com.jetbrains.rdserver.quickDoc

import com.intellij.model.Pointer
import com.intellij.platform.backend.documentation.DocumentationTarget
import com.intellij.platform.backend.documentation.impl.handleLink
import com.intellij.platform.backend.documentation.impl.InternalLinkResult
import com.jetbrains.rd.ide.model.QuickDocElementInfo
import kotlinx.coroutines.CoroutineScope

internal class QuickDocLinkHandler(private val targetPointer: Pointer<out DocumentationTarget>,
                                   private val url: String,
                                   private val host: BackendEditorMouseHoverPopupHost) {
  suspend operator fun CoroutineScope.invoke(): QuickDocElementInfo? {
    // Any result of handleLink other than InternalLinkResult.Request yields null without calling
    // the host.
    val request = handleLink(targetPointer, url) as? InternalLinkResult.Request ?: return null
    // The host receives the pointer and presentation of the linked target, not the original
    // targetPointer.
    val pointer = request.request.targetPointer
    val updateRequest = request.request.presentation

    return host.computeQuickDocElementInfo(this@invoke, pointer, updateRequest)
  }
}
