// Stand-in for the IDE host: follows a link in documentation through the link handlers.
package com.intellij.platform.backend.documentation.impl

import com.intellij.model.Pointer
import com.intellij.platform.backend.documentation.DocumentationLinkHandler
import com.intellij.platform.backend.documentation.DocumentationTarget

suspend fun handleLink(targetPointer: Pointer<out DocumentationTarget>, url: String): InternalLinkResult {
  val target = targetPointer.dereference() ?: return InternalLinkResult.InvalidTarget
  for (handler in DocumentationLinkHandler.EP_NAME.extensionList) {
    val resolved = handler.resolveLink(target, url)?.target ?: continue
    return InternalLinkResult.Request(DocumentationRequest(resolved.createPointer(), resolved.computePresentation()))
  }
  return InternalLinkResult.CannotResolve
}
