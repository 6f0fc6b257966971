package com.jetbrains.rdserver.daemon

import com.intellij.openapi.editor.colors.TextAttributesKey
import com.intellij.openapi.editor.markup.HighlighterLayer
import com.jetbrains.rd.ide.model.HighlighterPropertiesModel
import com.jetbrains.rd.ide.model.TextAttributesKeyModel

/** The highlighter properties the backend registers with the client for text attribute keys. */
object BackendHighlighterRegistrationsHost {
  /** The properties of a highlighter of [key] that registers nothing of its own: the syntax layer, not greedy. */
  fun createDefaultProperties(key: TextAttributesKey): HighlighterPropertiesModel =
    HighlighterPropertiesModel(HighlighterLayer.SYNTAX, greedyToLeft = false, greedyToRight = false)
}

fun TextAttributesKey.toModel(): TextAttributesKeyModel = TextAttributesKeyModel(externalName)
