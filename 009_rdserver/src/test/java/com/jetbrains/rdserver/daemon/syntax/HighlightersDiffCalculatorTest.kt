/*
 * Tests calculateDiff, which compares two lists of range highlighters and returns a pair of
 * removed and added highlighters, each in document order. Both sides are wrapped in
 * THighlighterIterator.of, so the order in which the inputs are given does not matter. A
 * highlighter counts as kept only when its start, end and attribute keys all match. Any other
 * difference puts the old one in the removed list and the new one in the added list.
 */
package com.jetbrains.rdserver.daemon.syntax

import com.intellij.openapi.editor.colors.TextAttributesKey
import com.intellij.openapi.editor.markup.RangeHighlighter
import com.intellij.openapi.util.UserDataHolderBase
import org.junit.jupiter.api.Assertions.assertEquals
import org.junit.jupiter.api.Assertions.assertTrue
import org.junit.jupiter.api.Test

class HighlightersDiffCalculatorTest {
  private val keyword = TextAttributesKey.createTextAttributesKey("TEST_KEYWORD")
  private val string = TextAttributesKey.createTextAttributesKey("TEST_STRING")

  /**
   * A minimal RangeHighlighter that carries only a range and the attribute keys passed to it.
   */
  private class Highlighter(private val start: Int, private val end: Int, vararg keys: TextAttributesKey) : UserDataHolderBase(), RangeHighlighter {
    init {
      textAttributesKeys = arrayOf(*keys)
    }

    override fun getStartOffset() = start
    override fun getEndOffset() = end
    // Printed as a half-open range, so an assertion failure shows which highlighter differs.
    override fun toString() = "[$start,$end)"
  }

  /**
   * Returns the pair (removed, added).
   */
  private fun diff(old: List<RangeHighlighter>, new: List<RangeHighlighter>) =
    calculateDiff(THighlighterIterator.of(old), THighlighterIterator.of(new))

  @Test
  fun `kept, changed, removed and added highlighters`() {
    val keptOld = Highlighter(0, 5, keyword)
    val changedOld = Highlighter(10, 15, keyword)
    val removedOld = Highlighter(20, 25, string)
    val keptNew = Highlighter(0, 5, keyword)
    val changedNew = Highlighter(10, 15, string)
    val addedNew = Highlighter(30, 35, keyword)

    // the new list comes unsorted: the iterator walks it in document order
    val (removed, added) = diff(listOf(keptOld, changedOld, removedOld), listOf(addedNew, changedNew, keptNew))

    // The kept pair is in neither list, and the changed range 10..15 appears in both. Both lists
    // come out sorted by offset even though the new list was given backwards.
    assertEquals(listOf(changedOld, removedOld), removed)
    assertEquals(listOf(changedNew, addedNew), added)
  }

  @Test
  fun `empty sides`() {
    val a = Highlighter(0, 1, keyword)
    val b = Highlighter(3, 4, string)
    assertEquals(Pair(emptyList<RangeHighlighter>(), emptyList<RangeHighlighter>()), diff(emptyList(), emptyList()))
    // With one side empty, the other side comes back whole and sorted: b at 3 was given before a
    // at 0 but follows it.
    assertEquals(Pair(emptyList<RangeHighlighter>(), listOf(a, b)), diff(emptyList(), listOf(b, a)))
    assertEquals(Pair(listOf(a, b), emptyList<RangeHighlighter>()), diff(listOf(a, b), emptyList()))
  }

  @Test
  fun `same start, other end or other keys is a replacement`() {
    val old = Highlighter(0, 10, keyword)
    val shorter = Highlighter(0, 5, keyword)
    // [0,10) against [0,5) has the same start and key but a different end, so the old one is
    // removed and the shorter one added.
    assertEquals(Pair(listOf<RangeHighlighter>(old), listOf<RangeHighlighter>(shorter)), diff(listOf(old), listOf(shorter)))

    val longer = Highlighter(0, 12, keyword)
    assertEquals(Pair(listOf<RangeHighlighter>(old), listOf<RangeHighlighter>(longer)), diff(listOf(old), listOf(longer)))

    val twoKeys = Highlighter(0, 10, keyword, string)
    // A second key also breaks the match, even with the range unchanged.
    assertEquals(Pair(listOf<RangeHighlighter>(old), listOf<RangeHighlighter>(twoKeys)), diff(listOf(old), listOf(twoKeys)))
  }

  @Test
  fun `equal lists give no diff, and toList drains the iterator`() {
    val old = listOf(Highlighter(0, 3, keyword), Highlighter(0, 3, string), Highlighter(5, 9, string))
    val new = listOf(Highlighter(0, 3, keyword), Highlighter(0, 3, string), Highlighter(5, 9, string))
    // two highlighters on one range are matched in order
    val (removed, added) = diff(old, new)
    // These are distinct objects with equal ranges and keys, and they still match, so the
    // comparison is by value, not identity.
    assertTrue(removed.isEmpty() && added.isEmpty())

    val iterator = THighlighterIterator.of(new)
    assertEquals(new, iterator.toList())
    // toList consumes the iterator, so afterwards it reports atEnd.
    assertTrue(iterator.atEnd())
  }
}
