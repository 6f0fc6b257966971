package com.jetbrains.rdclient.ui

import com.intellij.openapi.editor.colors.EditorColorsManager
import com.intellij.openapi.editor.colors.TextAttributesKey

/** Colours the parts of backend HTML that name a text attributes key with the client's colour scheme. */
object RichTextHtmlUtils {
  private val ATTRIBUTED_PART = Regex("""<span data-attributes="([^"]*)">""")

  /** `<span data-attributes="KEY">` becomes a span in the foreground colour KEY has in the client's scheme (a plain span if none). */
  fun highlightAttributedParts(html: String): String = ATTRIBUTED_PART.replace(html) { match ->
    val key = TextAttributesKey.createTextAttributesKey(match.groupValues[1])
    val color = EditorColorsManager.getInstance().globalScheme.getAttributes(key)?.foregroundColor
    if (color == null) "<span>" else "<span style=\"color:#%06x\">".format(color.rgb and 0xffffff)
  }
}
