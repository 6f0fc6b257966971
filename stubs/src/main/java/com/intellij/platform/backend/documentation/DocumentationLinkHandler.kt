// Stand-in for the IDE host: resolves links in documentation (extension point).
package com.intellij.platform.backend.documentation

import com.intellij.openapi.extensions.ExtensionPointName

interface DocumentationLinkHandler {
  /** What [url] in the documentation of [target] leads to, or null if this handler doesn't know the link. */
  suspend fun resolveLink(target: DocumentationTarget, url: String): LinkResolveResult?

  companion object {
    @JvmField
    val EP_NAME: ExtensionPointName<DocumentationLinkHandler> = ExtensionPointName.create("com.intellij.platform.backend.documentation.linkHandler")
  }
}
