/*
 * Checks that ByteWrapper compares by array content, so wrappers of equal bytes work as set
 * members and map keys.
 */
package com.intellij.platform.split.connection.network.turn.data

import org.junit.jupiter.api.Assertions.assertEquals
import org.junit.jupiter.api.Assertions.assertFalse
import org.junit.jupiter.api.Assertions.assertNotEquals
import org.junit.jupiter.api.Test

class ByteWrapperTest {
  @Test
  fun `equal content is equal and hashes alike, so a set keeps one`() {
    val a = ByteWrapper(byteArrayOf(1, 2, 3))
    val b = ByteWrapper(byteArrayOf(1, 2, 3))
    assertEquals(a, b)
    assertEquals(a.hashCode(), b.hashCode())
    // The set keeps one entry, and b finds a's value, only because equals and hashCode both follow
    // the content.
    assertEquals(1, hashSetOf(a, b).size)
    assertEquals("x", mapOf(a to "x")[b])
  }

  @Test
  fun `different content or another type is not equal`() {
    val a = ByteWrapper(byteArrayOf(1, 2, 3))
    assertNotEquals(a, ByteWrapper(byteArrayOf(1, 2, 4)))
    assertNotEquals(a, ByteWrapper(byteArrayOf(1, 2)))
    assertFalse(a.equals(byteArrayOf(1, 2, 3)))
  }
}
