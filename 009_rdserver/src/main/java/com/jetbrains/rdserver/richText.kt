package com.jetbrains.rdserver

import com.intellij.ui.SimpleTextAttributes
import com.jetbrains.ide.model.uiautomation.RichTextModel
import java.awt.Color

/** This text as rich text in the given style. */
fun String.toRichText(attributes: SimpleTextAttributes): RichTextModel = RichTextModel(this, attributes)

/** This text as rich text in the regular style. */
fun String.toRichAttributedText(): RichTextModel = toRichText(SimpleTextAttributes.REGULAR_ATTRIBUTES)

/** This text as rich text in the given colour (null: the default colour). */
fun String.toRichText(foreground: Color?): RichTextModel =
  RichTextModel(this, foreground?.let { SimpleTextAttributes(SimpleTextAttributes.STYLE_PLAIN, it) })
