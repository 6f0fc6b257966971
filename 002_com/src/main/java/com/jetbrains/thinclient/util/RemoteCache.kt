/*
 * Wraps a remote managed cache, scoped to one project, as a ManagedCache of byte-array keys and
 * values. Construction starts an asynchronous request that creates the cache and returns its
 * existing entries. Every operation suspends until that request has finished, and then forwards
 * the call to RemoteManagedCacheApi with the same cache id. The companion decodes the suffix of
 * the cache name from a packed string table.
 */
package com.jetbrains.thinclient.util

import com.intellij.openapi.project.Project
import com.intellij.platform.managed.cache.CacheId
import com.intellij.platform.managed.cache.RemoteManagedCacheApi
import com.intellij.platform.managed.cache.RemoteManagedCacheBuildParams
import com.intellij.platform.project.projectId
import com.intellij.util.io.cache.ManagedCache
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Deferred
import kotlinx.coroutines.async
import kotlinx.coroutines.flow.Flow

internal class RemoteCache(
  cacheName: String,
  serDeVersion: Int,
  coroutineScope: CoroutineScope,
  project: Project
) : ManagedCache<ByteArray, ByteArray> {
  /**
   * The id is built once, from the given name plus a decoded suffix and the project's id, and
   * every API call reuses it.
   */
  private val cacheId: CacheId = CacheId(
    "$cacheName${decryptString(389503750, 389509658, -389508838)}",
    project.projectId()
  )

  /**
   * The creation request starts as soon as the object is constructed, in the caller's scope, so
   * its lifetime and cancellation follow that scope.
   */
  private val remoteContentDeferred: Deferred<Flow<Pair<ByteArray, ByteArray>>> = coroutineScope.async {
    RemoteManagedCacheApi.getInstance().createCacheAndProvideEntries(cacheId, RemoteManagedCacheBuildParams(serDeVersion))
  }

  override suspend fun entries(): Flow<Pair<ByteArray, ByteArray>> {
    return remoteContentDeferred.await()
  }

  /**
   * join waits for the creation request to complete without reading its flow, so put, get and
   * remove never reach the API before the cache exists.
   */
  private suspend fun ensureReadyForWork() {
    remoteContentDeferred.join()
  }

  override suspend fun put(key: ByteArray, value: ByteArray) {
    ensureReadyForWork()
    RemoteManagedCacheApi.getInstance().put(cacheId, key, value)
  }

  override suspend fun get(key: ByteArray): ByteArray? {
    ensureReadyForWork()
    return RemoteManagedCacheApi.getInstance().get(cacheId, key)
  }

  override suspend fun remove(key: ByteArray) {
    ensureReadyForWork()
    // Removal is sent as a put with a null value.
    RemoteManagedCacheApi.getInstance().put(cacheId, key, null)
  }

  companion object {
    // Per-string key offsets, selected by the first character of an encoded string
    private val STRING_KEYS = intArrayOf(
      205, 238, 32, 169, 189, 121, 218, 96, 108, 34,
      65, 227, 181, 156, 72, 42, 83, 208, 117, 200,
      106, 47, 62, 175, 94, 28, 101, 159, 30, 248,
      38, 154, 138, 39, 172, 78, 24, 29, 252, 74,
      193, 245, 116, 59, 152, 161, 43, 130, 225, 198,
      128, 98, 86, 215, 133, 58, 103, 249, 125, 54,
      250, 167, 82, 234, 132, 12, 75, 168, 63, 226,
      27, 244, 90, 222, 224, 56, 178, 76, 228, 144,
      4, 2, 251, 77, 68, 203, 183, 92, 134, 51,
      166, 143, 84, 0, 241, 110, 209, 23, 240, 176,
      192, 173, 113, 137, 119, 204, 210, 230, 188, 150,
      199, 164, 35, 165, 170, 246, 44, 48, 37, 73,
      177, 148, 149, 9, 213, 102, 247, 155, 127, 136,
      80, 20, 114, 180, 243, 223, 253, 16, 33, 25,
      22, 64, 195, 18, 95, 104, 112, 236, 17, 70,
      202, 216, 239, 122, 145, 88, 124, 126, 187, 179,
      66, 146, 49, 61, 107, 19, 14, 81, 6, 207,
      1, 235, 8, 131, 11, 232, 214, 153, 79, 99,
      194, 219, 229, 151, 242, 184, 233, 237, 91, 217,
      158, 69, 255, 31, 85, 13, 115, 40, 53, 191,
      221, 211, 45, 26, 206, 89, 163, 197, 201, 50,
      162, 141, 46, 41, 196, 254, 118, 7, 160, 21,
      123, 135, 3, 142, 93, 52, 174, 100, 190, 139,
      60, 220, 185, 87, 10, 140, 129, 231, 71, 105,
      111, 109, 55, 67, 5, 36, 97, 15, 182, 171,
      120, 147, 212, 157, 57, 186
    )

    // Repeating XOR pattern applied when unpacking the encoded string table
    private val PACK_CYCLE = intArrayOf(127, 18, 49, 120, 109, 8, 125)

    /**
     * Both arrays have one slot per string. encodedStrings is filled once when the companion
     * initialises, and decodedStrings memoises each decoded result.
     */
    private val encodedStrings: Array<String?> = unpackStrings()
    private val decodedStrings = arrayOfNulls<String>(6)

    // Each packed segment holds strings as a length character followed by that many characters
    private fun unpackStrings(): Array<String?> {
      val strings = arrayOfNulls<String>(6)
      var count = 0
      // Each triple holds packed text, the length of its first string and an XOR seed for that
      // segment.
      for ((packed, firstLength, seed) in listOf(Triple("", 9, 116), Triple("", 47, 58))) {
        var length = firstLength
        // pos starts at -1 so that the increment lands on index 0, because the first string has no
        // length character before it.
        var pos = -1
        while (true) {
          pos++
          val chars = packed.substring(pos, pos + length).toCharArray()
          for (j in chars.indices) {
            // Each character is XORed with the segment seed combined with a seven-step cycle
            // indexed by the character's position.
            chars[j] = (chars[j].code xor (seed xor PACK_CYCLE[j % 7])).toChar()
          }
          strings[count++] = String(chars).intern()
          pos += length
          if (pos >= packed.length) break
          // The character after a string gives the length of the next one, and the loop ends once
          // pos reaches the end of the text.
          length = packed[pos].code
        }
      }
      return strings
    }

    private fun decryptString(index: Int, seed: Int, key: Int): String {
      // Only the low 16 bits of the combined value select the slot, which must fall inside the
      // six-entry tables.
      val slot = (index xor key xor 0xffffca1f.toInt()) and 0xffff
      decodedStrings[slot]?.let { return it }
      val chars = encodedStrings[slot]!!.toCharArray()
      val shift = STRING_KEYS[chars[0].code and 0xff]
      val mixed = seed xor key
      // The two running keys come from the low byte and the second byte of seed XOR key, each
      // reduced by the table shift and wrapped back into 0 to 255.
      var evenKey = (mixed and 0xff) - shift
      if (evenKey < 0) {
        evenKey += 256
      }
      var oddKey = ((mixed and 0xffff) ushr 8) - shift
      if (oddKey < 0) {
        oddKey += 256
      }
      for (j in chars.indices) {
        if (j % 2 == 0) {
          chars[j] = (chars[j].code xor evenKey).toChar()
          // After each character, its key is rotated within eight bits and mixed with that decoded
          // character, so even and odd positions form two separate chains.
          evenKey = (((evenKey ushr 3) or (evenKey shl 5)) xor chars[j].code) and 0xff
        } else {
          chars[j] = (chars[j].code xor oddKey).toChar()
          oddKey = (((oddKey ushr 3) or (oddKey shl 5)) xor chars[j].code) and 0xff
        }
      }
      // Storing the result means later calls for the same slot return early without decoding
      // again.
      decodedStrings[slot] = String(chars).intern()
      return decodedStrings[slot]!!
    }
  }
}
