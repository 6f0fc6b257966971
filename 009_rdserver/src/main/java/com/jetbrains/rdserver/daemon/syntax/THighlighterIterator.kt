package com.jetbrains.rdserver.daemon.syntax

import com.intellij.openapi.editor.colors.TextAttributesKey
import com.intellij.openapi.editor.markup.RangeHighlighter

/**
 * Walks highlighters in document order (by start, then end), exposing the range and the text attribute keys
 * of the current one.
 */
class THighlighterIterator<T>(
  highlighters: Collection<T>,
  private val startOf: (T) -> Int,
  private val endOf: (T) -> Int,
  private val keysOf: (T) -> Array<TextAttributesKey>?,
) {
  companion object {
    fun of(highlighters: Collection<RangeHighlighter>): THighlighterIterator<RangeHighlighter> =
      THighlighterIterator(highlighters, { it.startOffset }, { it.endOffset }, { it.textAttributesKeys })
  }

  private val items = highlighters.sortedWith(compareBy(startOf, endOf))
  private var index = 0

  fun atEnd(): Boolean = index >= items.size

  fun advance() {
    index++
  }

  val current: T get() = items[index]
  val start: Int get() = startOf(current)
  val end: Int get() = endOf(current)
  val textAttributesKeys: Array<TextAttributesKey>? get() = keysOf(current)

  fun dispose() {
    index = items.size
  }
}
