/*
 * Only a ThinClientDocumentationTarget resolves a link, through its own resolveLink; for any other
 * target the result is null.
 */
package com.jetbrains.thinclient.quickDoc

import com.intellij.platform.backend.documentation.DocumentationLinkHandler
import com.intellij.platform.backend.documentation.DocumentationTarget
import com.intellij.platform.backend.documentation.LinkResolveResult

/** Follows links in the backend's documentation on the backend. */
class ThinClientDocumentationLinkHandler : DocumentationLinkHandler {
  override suspend fun resolveLink(target: DocumentationTarget, url: String): LinkResolveResult? =
    (target as? ThinClientDocumentationTarget)?.resolveLink(url)
}
