// Stand-in for the rd protocol models of the IDE host: a range a console filter highlights.
package com.jetbrains.rd.ide.model

data class FilterHighlighterModel(
  override val attributesKey: TextAttributesKeyModel,
  override val id: Long,
  override val properties: HighlighterPropertiesModel,
  override val startOffset: Int,
  override val endOffset: Int,
) : FilterHighlighterModelBase()
