// Stand-in for the rd protocol models of the IDE host: a range a console filter found in a text, with its style.
package com.jetbrains.rd.ide.model

abstract class FilterHighlighterModelBase {
  abstract val attributesKey: TextAttributesKeyModel
  abstract val id: Long
  abstract val properties: HighlighterPropertiesModel
  abstract val startOffset: Int
  abstract val endOffset: Int
}
