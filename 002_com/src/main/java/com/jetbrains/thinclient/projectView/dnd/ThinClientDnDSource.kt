/*
 * Supplies the drag-and-drop source for a thin-client project view tree. Starting a drag packs the
 * ids of the selected nodes, plus the first node's name, into an attached object, and the drag
 * label is derived from that object. When a drag ends without a successful drop and outside the
 * window, a copy request for those ids is built and scheduled on the backend. That work runs on
 * the EDT within the pane binding's lifetime scope, then moves to the Default dispatcher. A
 * companion unpacks message keys once at class load and decodes them lazily for the local-files
 * label.
 */
package com.jetbrains.thinclient.projectView.dnd

import com.intellij.ide.dnd.DnDAction
import com.intellij.ide.dnd.DnDDragStartBean
import com.intellij.ide.dnd.DnDEvent
import com.intellij.openapi.application.EDT
import com.jetbrains.codeWithMe.model.AbstractRdProjectViewDndAction
import com.jetbrains.codeWithMe.model.DndFileFromBackendToClientFs
import com.jetbrains.rd.ide.model.RdDndActionType
import com.jetbrains.rd.ide.model.RdDndOrderType
import com.jetbrains.rdclient.projectView.DnDClientSource
import com.jetbrains.thinclient.PlatformFrontendSplitBundle
import com.jetbrains.thinclient.projectView.ThinClientProjectViewPane
import com.jetbrains.thinclient.projectView.nodes.ThinClientProjectViewNode
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import java.awt.Point
import java.awt.datatransfer.DataFlavor
import java.awt.datatransfer.UnsupportedFlavorException
import java.awt.dnd.DragSourceDropEvent
import java.io.File
import java.io.IOException
import javax.swing.SwingUtilities

internal class ThinClientDnDSource(
  val pane: ThinClientProjectViewPane,
) : DnDClientSource(pane) {
  /**
   * Any selection allows a drag, even objects that are not project view nodes; startDragging
   * filters afterwards and can still refuse by returning null.
   */
  override fun canStartDragging(action: DnDAction?, dragOrigin: Point): Boolean {
    val items = pane.selectedUserObjects
    return items.any()
  }

  override fun startDragging(action: DnDAction?, dragOrigin: Point): DnDDragStartBean? {
    // Nodes without an id are skipped, but the label still comes from the first node, so it may
    // name a node whose id was dropped.
    val items = pane.selectedUserObjects.filterIsInstance<ThinClientProjectViewNode>()
    if (items.isEmpty()) return null
    val name = items.first().name
    val ids = items.mapNotNull { it.id }
    if (!ids.any())
      return null
    return DnDDragStartBean(ThinClientDndAttachedObject.ProjectViewItems(name, ids))
  }

  /**
   * Any attached object other than the two known kinds yields a null name.
   */
  override fun getName(bean: DnDDragStartBean): String? {
    val data = bean.attachedObject
    return when (data) {
      is ThinClientDndAttachedObject.ProjectViewItems ->
        data.name
      is ThinClientDndAttachedObject.LocalFiles ->
        getCopiedFileName(data)
      else ->
        null
    }
  }

  override fun dragDropEnd(dragEvent: DnDEvent?, dropEvent: DragSourceDropEvent?) {
    // A successful drop means the target handled it, so only failed drops go on to the
    // outside-window check below.
    if (dragEvent == null || dropEvent == null) return
    if (dropEvent.dropSuccess) return
    val data = dragEvent.attachedObject as? ThinClientDndAttachedObject.ProjectViewItems ?: return
    // Launching in the binding lifetime's scope cancels the pending request if the pane's lifetime
    // ends before the work runs.
    pane.binding.lifetime.coroutineScope.launch(Dispatchers.EDT) {
      val location = dropEvent.location ?: return@launch
      val rootPane = SwingUtilities.getRootPane(pane.tree) ?: return@launch
      // The location point is changed in place into root pane coordinates, so the contains check
      // sees window-relative values; a failed drop inside the window triggers nothing.
      SwingUtilities.convertPointFromScreen(location, rootPane)
      if (rootPane.contains(location)) return@launch

      val action = createProjectViewToClientFsDndRequest(data) ?: return@launch
      // Scheduling the backend action off the EDT keeps the UI thread free while the request is
      // sent.
      withContext(Dispatchers.Default) {
        action.scheduleRunDndActionOnBackend(pane)
      }
    }
  }

  /**
   * The result is never null here despite the nullable type; ids are sent as a plain copy with no
   * ordering.
   */
  internal fun createProjectViewToClientFsDndRequest(source: ThinClientDndAttachedObject.ProjectViewItems): AbstractRdProjectViewDndAction? {
    return DndFileFromBackendToClientFs(
      source.ids,
      RdDndActionType.Copy,
      RdDndOrderType.None,
    )
  }

  private fun getCopiedFileName(data: ThinClientDndAttachedObject.LocalFiles): String {
    // A missing transferable, an unsupported flavor, read failures and an empty list all end as
    // null, so one fallback message covers every such case.
    val files = try {
      data.filesTransferable?.let {
        if (!it.isDataFlavorSupported(DataFlavor.javaFileListFlavor)) {
          return@let null
        }

        @Suppress("UNCHECKED_CAST")
        it.getTransferData(DataFlavor.javaFileListFlavor) as? List<File>
      }.takeIf { it?.isNotEmpty() ?: false } // Converting empty lists into nulls thus pretending as if they were null from the start
    }
    catch (e: UnsupportedFlavorException) {
      null
    }
    catch (e: IOException) {
      null
    }

    // The second message gets the first file name and the count of the others, e.g. files a, b, c
    // give "a" and 2.
    return if (files == null) {
      PlatformFrontendSplitBundle.message(decodeString(-1058128110 - 20162, 1058128110 + 45957, 45566366207488L.toInt()))
    }
    else {
      PlatformFrontendSplitBundle.message(decodeString(-1058128110 - 20147, -1058128110 - 47946, 45566366207488L.toInt()),
                                          files.first().name, files.size - 1)
    }
  }

  companion object {
    /**
     * Filled in order by init; indices must stay within 0..9 for both arrays.
     */
    private val encodedStrings: Array<String?> = arrayOfNulls<String>(10)

    private val decodedCache: Array<String?> = arrayOfNulls<String>(10)

    private val decodeTable = intArrayOf(0x98, 0xac, 0x69, 0xda, 0x66, 0x5c, 0x73, 0x2b, 0x0c, 0x57, 0xe2, 0x5f, 0xc7, 0x5b, 0xd8, 0x5a, 0xe9, 0x1b, 0x09, 0xbc, 0x94, 0xe1, 0x0f, 0xb3, 0x95, 0xd7, 0x00, 0xf2,
                                         0xdb, 0x7f, 0x88, 0xf8, 0xbb, 0x6e, 0xc2, 0xaa, 0x70, 0xb8, 0x23, 0xaf, 0xd2, 0xfd, 0x76, 0xe0, 0x02, 0x36, 0x55, 0x81, 0x59, 0x72, 0x24, 0x14, 0xe5, 0x63,
                                         0xee, 0x4c, 0x78, 0xff, 0x52, 0xbd, 0xc6, 0x8a, 0x19, 0x1c, 0xa0, 0xed, 0x4e, 0xd4, 0x4f, 0x8e, 0x42, 0xca, 0xea, 0xbe, 0x83, 0xa8, 0x46, 0x92, 0x84, 0xfb,
                                         0x15, 0x7d, 0xb6, 0xd0, 0x9d, 0x10, 0xab, 0xa4, 0x05, 0x79, 0x8b, 0x08, 0x6d, 0x68, 0x4a, 0x97, 0x93, 0x6c, 0xc5, 0xc3, 0x53, 0x9f, 0x6b, 0x64, 0x5e, 0x9a,
                                         0x61, 0xde, 0xf6, 0xec, 0x4b, 0x54, 0x1f, 0x89, 0xe8, 0x90, 0x28, 0xb1, 0x2a, 0x2c, 0x01, 0x62, 0x3b, 0x80, 0x5d, 0xe6, 0x03, 0x74, 0x20, 0x04, 0x13, 0xd9,
                                         0xeb, 0x43, 0x82, 0x65, 0x49, 0xf3, 0x2e, 0x44, 0xc0, 0x56, 0xf7, 0xf4, 0x39, 0xa3, 0x38, 0xfa, 0x71, 0x11, 0xb4, 0x22, 0xf9, 0x35, 0x30, 0x87, 0x3d, 0x8d,
                                         0xfc, 0x12, 0xc8, 0x33, 0x0a, 0x8c, 0x41, 0x60, 0xd3, 0x17, 0x6f, 0x25, 0xf0, 0x67, 0xdf, 0x27, 0xb9, 0x45, 0x1a, 0x7c, 0xcd, 0x50, 0xae, 0x18, 0x96, 0xb7,
                                         0x26, 0x58, 0x7e, 0xd5, 0x6a, 0x9b, 0xa7, 0x85, 0x0b, 0x99, 0x3a, 0xe4, 0xc4, 0x86, 0x06, 0xe7, 0xa6, 0x31, 0x7b, 0xef, 0xa5, 0xa2, 0x32, 0xce, 0xb5, 0x7a,
                                         0x3e, 0xbf, 0x40, 0x0d, 0x4d, 0x1e, 0xb0, 0x07, 0xd1, 0xa9, 0x1d, 0xfe, 0x2d, 0xba, 0xe3, 0x77, 0xa1, 0x3c, 0xd6, 0xf1, 0xc9, 0xad, 0x8f, 0xc1, 0xcb, 0x0e,
                                         0x29, 0x2f, 0x37, 0x16, 0x9c, 0x9e, 0xb2, 0x51, 0x21, 0xf5, 0xcf, 0xdd, 0xcc, 0x75, 0xdc, 0x34, 0x47, 0x3f, 0x48)

    init {
      var count = 0
      val chunkMask = intArrayOf(58, 7, 50, 8, 45, 101, 60)

      // Each packed run holds xor-masked chunks; every chunk after the first is preceded by its length
      fun unpack(packed: String, firstLength: Int, key: Int) {
        // Each character is xor-ed with key xor a mask entry that repeats every 7 positions,
        // counted from the start of its own chunk.
        var length = firstLength
        var pos = 0
        while (true) {
          val chars = packed.substring(pos, pos + length).toCharArray()
          for (k in chars.indices) {
            chars[k] = (chars[k].code xor (key xor chunkMask[k % 7])).toChar()
          }
          // count is shared by both unpack calls, so the second call's chunks continue after the
          // first call's.
          encodedStrings[count++] = String(chars).intern()
          pos += length
          if (pos >= packed.length) break
          // The character after a chunk gives the next chunk's length; the loop stops once pos
          // reaches the end of the string.
          length = packed[pos].code
          pos++
        }
      }

      unpack("", 4, 103)
      unpack("", 41, 112)
    }

    // Decodes one of the packed strings on first use and caches the result
    private fun decodeString(i: Int, i2: Int, salt: Int): String {
      // The index keeps 16 bits of i xor salt xor a constant and must fall within the cache size.
      val j = (i xor salt xor -16809) and 0xffff
      if (decodedCache[j] == null) {
        val cArray = encodedStrings[j]!!.toCharArray()
        val first = cArray[0].code and 0xff
        // The low byte of the first character picks the table entry; values past the table end
        // fall back to a fixed key.
        val key = if (first < decodeTable.size) decodeTable[first] else 0x91
        // Both keys come from one 16-bit state: low byte minus key and high byte minus key, modulo
        // 256; state 0x1234 with key 0x10 gives 0x24 and 0x02.
        var state1 = (i2 xor salt) and 0xffff
        var xorKey1 = (state1 and 0xff) - key; if (xorKey1 < 0) xorKey1 += 0x100
        var xorKey2 = (state1 ushr 8) - key; if (xorKey2 < 0) xorKey2 += 0x100
        for (k in cArray.indices) {
          val c = cArray[k]
          if (k % 2 == 0) {
            cArray[k] = (c.code xor xorKey1).toChar()
            // The key is rotated within 8 bits and then mixed with the decoded character; key 0x01
            // becomes 0x20, and xor with 'a' (0x61) gives 0x41.
            xorKey1 = (((xorKey1 shl 5) or (xorKey1 ushr 3)) xor cArray[k].code) and 0xff
          } else {
            cArray[k] = (c.code xor xorKey2).toChar()
            xorKey2 = (((xorKey2 shl 5) or (xorKey2 ushr 3)) xor cArray[k].code) and 0xff
          }
        }
        // Later calls with the same index return the cached string without decoding again.
        decodedCache[j] = String(cArray).intern()
      }
      return decodedCache[j]!!
    }
  }
}
