/*
 * Holds the reactive state of the port-forwarding tab: three typed lists of forwarded ports, one
 * combined list, and flags for selection, remoteness, unsaved changes and input errors. Callers
 * add or remove ports through addForwardedPort and removeForwardedPort, which route each entry to
 * the reverse, direct or exposed list by its runtime subtype. Any change to one of those three
 * lists rebuilds allForwardedPorts in the order reverse, direct, exposed. That keeps an index into
 * the combined list in step with the order removeForwardedPortAt walks. A companion object
 * rebuilds the error text for unsupported port types from packed tables on first use and caches
 * it.
 */
package com.jetbrains.rdserver.unattendedHost.portForwarding.ui

import com.jetbrains.rd.util.lifetime.Lifetime
import com.jetbrains.rd.util.reactive.OptProperty
import com.jetbrains.rd.util.reactive.Property
import com.jetbrains.rd.util.reactive.ViewableList
import com.jetbrains.rdserver.unattendedHost.portForwarding.ui.data.ForwardedDirectPortUiData
import com.jetbrains.rdserver.unattendedHost.portForwarding.ui.data.ForwardedExposedPortUiData
import com.jetbrains.rdserver.unattendedHost.portForwarding.ui.data.ForwardedPortUiData
import com.jetbrains.rdserver.unattendedHost.portForwarding.ui.data.ForwardedReversePortUiData

data class PortForwardingTabState(
  var isSaving: Boolean = false,

  val hasPorts: Property<Boolean> = Property(false),
  val selectedPort: Property<ForwardedPortUiData?> = Property(null),

  val reverseForwardPorts: ViewableList<ForwardedPortUiData> = ViewableList(),
  val directForwardPorts: ViewableList<ForwardedPortUiData> = ViewableList(),
  val exposedPorts: ViewableList<ForwardedPortUiData> = ViewableList(),

  val allForwardedPorts: ViewableList<ForwardedPortUiData> = ViewableList(),

  val isRemote: Property<Boolean> = Property(false),
  val hasUnsavedChanges: OptProperty<Boolean> = OptProperty(false),
  var hasNoInputErrors: Property<Boolean> = Property(true)
) {
  /**
   * Both updateAllForwardedPortsList and removeForwardedPortAt rely on this fixed order of
   * reverse, direct, exposed.
   */
  val allListsForForwardedPorts: List<ViewableList<ForwardedPortUiData>> =
    listOf(reverseForwardPorts, directForwardPorts, exposedPorts)

  init {
    // The subscriptions use Lifetime.eternal, so they last as long as this object. Each add or
    // remove clears and refills the combined list, so observers of allForwardedPorts see a clear
    // followed by re-adds rather than a single change.
    allListsForForwardedPorts.forEach { list ->
      list.advise(Lifetime.eternal) {
        updateAllForwardedPortsList()
      }
    }
  }

  /**
   * Treats index as a position in the three lists joined end to end. For example, with sizes 2, 3
   * and 1 and index 3: 3 is not below 2, so it becomes 1, which is below 3, so the second entry of
   * directForwardPorts is removed. An index at or past the total size returns null.
   */
  fun removeForwardedPortAt(index: Int): ForwardedPortUiData? {
    var currentIndex = index
    for (list in allListsForForwardedPorts) {
      if (currentIndex < list.size) {
        return list.removeAt(currentIndex)
      } else {
        currentIndex -= list.size
      }
    }

    return null
  }

  fun addForwardedPort(portData: ForwardedPortUiData) {
    val targetList = findTargetForwardedPortsList(portData)
    targetList.add(portData)
  }

  /**
   * Each port is added on its own, so the combined list is rebuilt once per item.
   */
  fun addForwardedPorts(portsData: List<ForwardedPortUiData>) {
    portsData.forEach { addForwardedPort(it) }
  }

  /**
   * An entry that is not present leaves every list unchanged.
   */
  fun removeForwardedPort(portData: ForwardedPortUiData) {
    findTargetForwardedPortsList(portData).remove(portData)
  }

  /**
   * The first matching is-check wins. Any other subtype makes error throw an IllegalStateException
   * whose message ends with the runtime class's simple name.
   */
  private fun findTargetForwardedPortsList(portUiData: ForwardedPortUiData): ViewableList<ForwardedPortUiData> {
    return when (portUiData) {
      is ForwardedReversePortUiData -> reverseForwardPorts
      is ForwardedExposedPortUiData -> exposedPorts
      is ForwardedDirectPortUiData -> directForwardPorts
      else -> error(decodeString(-1208858610 - 32290, 1208858610 + 41341, 19420633217533L.toInt()) + portUiData.javaClass.simpleName)
    }
  }

  private fun updateAllForwardedPortsList() {
    allForwardedPorts.clear()
    allForwardedPorts.addAll(reverseForwardPorts)
    allForwardedPorts.addAll(directForwardPorts)
    allForwardedPorts.addAll(exposedPorts)
  }

  companion object {
    // Per-character mask applied to every chunk of the packed string table
    private val CHUNK_MASK = intArrayOf(126, 14, 19, 89, 55, 5, 57)

    // Maps the first character of an encoded string to its key offset
    private val KEY_TABLE = intArrayOf(
      141, 5, 214, 228, 25, 52, 84, 123, 177, 202,
      70, 244, 100, 32, 210, 133, 225, 180, 92, 232,
      77, 58, 54, 242, 236, 213, 224, 250, 53, 196,
      23, 131, 33, 79, 190, 134, 109, 226, 8, 195,
      153, 220, 168, 2, 140, 138, 13, 208, 181, 47,
      215, 68, 132, 229, 186, 152, 15, 85, 110, 80,
      12, 115, 248, 201, 78, 51, 74, 241, 233, 42,
      49, 164, 59, 204, 24, 188, 219, 61, 65, 185,
      173, 151, 179, 21, 189, 95, 246, 71, 35, 230,
      216, 206, 57, 137, 160, 3, 147, 107, 209, 162,
      34, 122, 43, 45, 161, 30, 199, 94, 62, 231,
      155, 116, 119, 249, 125, 7, 121, 149, 111, 222,
      73, 159, 17, 174, 118, 31, 114, 106, 75, 39,
      247, 175, 10, 150, 139, 252, 44, 96, 86, 253,
      198, 192, 0, 50, 187, 130, 108, 89, 98, 221,
      97, 127, 128, 146, 234, 56, 72, 239, 81, 193,
      245, 9, 145, 36, 66, 28, 87, 237, 136, 182,
      88, 90, 76, 60, 172, 20, 40, 183, 67, 227,
      64, 38, 205, 91, 26, 126, 102, 16, 218, 163,
      194, 99, 63, 4, 255, 191, 135, 240, 200, 184,
      238, 1, 207, 69, 203, 143, 171, 22, 211, 113,
      37, 129, 176, 18, 101, 166, 41, 82, 235, 14,
      104, 120, 112, 144, 157, 19, 217, 251, 212, 6,
      124, 105, 170, 243, 46, 158, 223, 156, 142, 117,
      103, 83, 178, 11, 48, 169, 154, 93, 29, 165,
      197, 55, 148, 27, 167, 254
    )

    private val encryptedStrings: Array<String?>
    private val decodedStrings: Array<String?>

    /**
     * Each blob is cut into chunks. The first chunk's length comes from firstLengths and each
     * later one from the single length character stored just before it. Every character is XORed
     * with the blob's key and CHUNK_MASK at j % 7. The results fill strings in order, and
     * decodedStrings starts all null and serves as a cache.
     */
    init {
      val strings = arrayOfNulls<String>(34)
      var count = 0
      val blobs = arrayOf("", "")
      val firstLengths = intArrayOf(8, 19)
      val blobKeys = intArrayOf(40, 126)
      for (blobIndex in blobs.indices) {
        val blob = blobs[blobIndex]
        var length = firstLengths[blobIndex]
        var position = 0
        // Chunks are stored back to back, each following chunk prefixed by its length
        while (true) {
          val chars = blob.substring(position, position + length).toCharArray()
          for (j in chars.indices) {
            chars[j] = (chars[j].code xor (blobKeys[blobIndex] xor CHUNK_MASK[j % 7])).toChar()
          }
          strings[count++] = String(chars).intern()
          position += length
          if (position >= blob.length) break
          length = blob[position].code
          position++
        }
      }
      encryptedStrings = strings
      decodedStrings = arrayOfNulls(34)
    }

    private fun decodeString(selector: Int, seed: Int, salt: Int): String {
      // Only the low 16 bits of selector xor salt xor 0x701c select the slot.
      val index = (selector xor salt xor 0x701c) and 0xffff
      if (decodedStrings[index] == null) {
        val chars = encryptedStrings[index]!!.toCharArray()
        val offset = KEY_TABLE[chars[0].code and 0xff]
        val mixed = seed xor salt
        // Even and odd positions use separate running keys. They are taken from the low and high
        // bytes of seed xor salt, minus an offset that KEY_TABLE picks by the first character, and
        // are wrapped into 0 to 255.
        var evenKey = (mixed and 0xff) - offset
        if (evenKey < 0) {
          evenKey += 256
        }
        var oddKey = ((mixed and 0xffff) ushr 8) - offset
        if (oddKey < 0) {
          oddKey += 256
        }
        for (i in chars.indices) {
          if (i % 2 == 0) {
            chars[i] = (chars[i].code xor evenKey).toChar()
            // After each character its key is rotated right by 3 within 8 bits and mixed with the
            // decoded character, so every output depends on the ones before it.
            evenKey = (((evenKey ushr 3) or (evenKey shl 5)) xor chars[i].code) and 0xff
          } else {
            chars[i] = (chars[i].code xor oddKey).toChar()
            oddKey = (((oddKey ushr 3) or (oddKey shl 5)) xor chars[i].code) and 0xff
          }
        }
        decodedStrings[index] = String(chars).intern()
      }
      return decodedStrings[index]!!
    }
  }
}
