/*
 * Compares an old and a new sequence of highlighters in one merge pass, assuming both are ordered
 * by start offset, and returns the old entries to remove and the new entries to add. Matching
 * pairs with equal range and keys appear in neither list. A helper drains an iterator into a list.
 */
package com.jetbrains.rdserver.daemon.syntax

import com.intellij.openapi.editor.colors.TextAttributesKey
import com.intellij.openapi.editor.markup.RangeHighlighter
import com.jetbrains.rd.platform.util.userData

/**
 * Keys are held in the highlighter's user data, so this is null until something assigns it.
 */
var RangeHighlighter.textAttributesKeys: Array<TextAttributesKey>? by userData()

fun <TOld, TNew> calculateDiff(old: THighlighterIterator<TOld>, iterator: THighlighterIterator<TNew>): Pair<List<TOld>, List<TNew>>
 {
     val removedHighlighters = mutableListOf<TOld>()
     val addedHighlighters = mutableListOf<TNew>()

     while (!old.atEnd() || !iterator.atEnd()) {
         // old highlighters starting before the current new one are gone
         while (!old.atEnd() && (iterator.atEnd() || old.start < iterator.start)) {
             removedHighlighters.add(old.current)
             old.advance()
         }
         // new highlighters ending before the current old one are added
         while (!iterator.atEnd() && (old.atEnd() || old.end > iterator.end)) {
             addedHighlighters.add(iterator.current)
             iterator.advance()
         }
         // Once either side is exhausted, the outer loop just drains the other through the inner
         // loops.
         if (old.atEnd() || iterator.atEnd()) continue

         // a pair that differs in range or attributes is replaced
         if (old.start != iterator.start || old.end != iterator.end || !old.textAttributesKeys.contentEquals(iterator.textAttributesKeys)) {
             removedHighlighters.add(old.current)
             addedHighlighters.add(iterator.current)
         }
         iterator.advance()
         old.advance()
     }

     assert(old.atEnd() && iterator.atEnd())
     return Pair(removedHighlighters, addedHighlighters)
}

fun <T> THighlighterIterator<T>.toList(): MutableList<T> {
    // The finally block disposes the iterator even when reading it throws.
    try {
        val list = mutableListOf<T>()
        while (!atEnd()) {
            list.add(current)
            advance()
        }
        return list
    } finally {
        dispose()
    }
}
