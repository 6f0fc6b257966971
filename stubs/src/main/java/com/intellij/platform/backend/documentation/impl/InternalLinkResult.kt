// Stand-in for the IDE host: what following a documentation link gives.
package com.intellij.platform.backend.documentation.impl

sealed interface InternalLinkResult {
  /** The link leads to another target, whose documentation is requested. */
  class Request(val request: DocumentationRequest) : InternalLinkResult

  /** The target is gone. */
  object InvalidTarget : InternalLinkResult

  /** No handler knows the link. */
  object CannotResolve : InternalLinkResult
}
