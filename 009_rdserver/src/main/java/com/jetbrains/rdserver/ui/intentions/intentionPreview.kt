package com.jetbrains.rdserver.ui.intentions

import com.intellij.codeInsight.intention.preview.IntentionPreviewInfo
import com.jetbrains.ide.model.popups.RdIntentionPreviewInfo

/** The preview as a client shows it; null for a diff of the file's copy, which only this side can draw. */
fun IntentionPreviewInfo.toRd(): RdIntentionPreviewInfo? = when (this) {
  IntentionPreviewInfo.EMPTY -> RdIntentionPreviewInfo.Empty
  is IntentionPreviewInfo.Html -> RdIntentionPreviewInfo.Html(content)
  is IntentionPreviewInfo.CustomDiff -> RdIntentionPreviewInfo.Diff(fileName, originalText, modifiedText)
  else -> null
}
