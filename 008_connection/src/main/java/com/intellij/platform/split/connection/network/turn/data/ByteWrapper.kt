/*
 * Gives byte arrays content-based equality and hashing, so arrays with equal contents act as one
 * key.
 */
package com.intellij.platform.split.connection.network.turn.data

class ByteWrapper(val bytes: ByteArray) {
  override fun equals(other: Any?): Boolean =
    when {
      this === other -> true
      other !is ByteWrapper -> false
      else -> bytes.contentEquals(other.bytes)
    }
  /**
   * Kept consistent with equals: equal contents give equal hashes.
   */
  override fun hashCode(): Int = bytes.contentHashCode()
}
