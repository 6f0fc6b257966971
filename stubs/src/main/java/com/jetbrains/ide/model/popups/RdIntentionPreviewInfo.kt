// Stand-in for the rd protocol models of the IDE host: an intention's preview as a client shows it.
package com.jetbrains.ide.model.popups

sealed class RdIntentionPreviewInfo {
  object Empty : RdIntentionPreviewInfo()

  data class Html(val content: String) : RdIntentionPreviewInfo()

  data class Diff(val fileName: String, val originalText: String, val modifiedText: String) : RdIntentionPreviewInfo()
}
