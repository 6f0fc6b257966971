/*
 * Converts input events from a remote client (key, mouse, input-method and window events) into AWT
 * events aimed at a host window, then dispatches them through the IDE event queue.
 * convertAndDispatchLxEvent drives the flow: convertLxEvent picks the matching fromLx conversion,
 * and lxWindowOf resolves window references for window events. Before dispatch, some event types
 * get extra handling: focus changes update the toolkit's focused window, mouse events update mouse
 * info and the cursor, and input-method events can select the previous character. Log and error
 * texts come from decryptString, which reads encodedStrings and caches each decoded slot in
 * decodedStrings.
 */
@file:Suppress("JAVA_MODULE_DOES_NOT_EXPORT_PACKAGE")

package com.jetbrains.rdserver.lux.util

import com.intellij.codeWithMe.ClientId
import com.intellij.ide.IdeEventQueue
import com.intellij.openapi.client.ClientAppSession
import com.intellij.openapi.diagnostic.Logger
import com.intellij.openapi.editor.impl.EditorComponentImpl
import com.intellij.openapi.util.registry.Registry
import com.intellij.openapi.wm.IdeFocusManager
import com.intellij.openapi.wm.impl.FocusManagerImpl
import com.intellij.platform.impl.toolkit.IdeMouseInfoPeer
import com.intellij.platform.impl.toolkit.IdeToolkit
import com.intellij.util.application
import com.jetbrains.rd.ide.model.LxEvent
import com.jetbrains.rd.ide.model.LxIdeFrameRef
import com.jetbrains.rd.ide.model.LxInputMethodEvent
import com.jetbrains.rd.ide.model.LxKeyEvent
import com.jetbrains.rd.ide.model.LxLuxWindowRef
import com.jetbrains.rd.ide.model.LxMouseEventBase
import com.jetbrains.rd.ide.model.LxNonLuxWindowRef
import com.jetbrains.rd.ide.model.LxPopupWindowRef
import com.jetbrains.rd.ide.model.LxWindowEvent
import com.jetbrains.rd.ide.model.LxWindowRef
import com.jetbrains.rd.platform.codeWithMe.lux.util.fromLx
import com.jetbrains.rdserver.lux.awt.peer.LuxWindowPeer
import com.jetbrains.rdserver.lux.services.LuxHostService
import com.jetbrains.rdserver.ui.popup.BackendBeAbstractPopup
import com.jetbrains.rdserver.unattendedHost.getControllerSessionOrNull
import java.awt.AWTEvent
import java.awt.Window
import java.awt.event.MouseEvent
import java.awt.event.WindowEvent
import javax.swing.text.JTextComponent
import sun.awt.AWTAccessor

object UnattendedHostEventHelper {
  // Per-character key used to unpack the encrypted string table
  private val chunkXorKey = intArrayOf(38, 34, 4, 75, 41, 65, 65)
  /**
   * Built when the object is initialised. chunkXorKey is declared above it, so that key is already
   * set when decodeBlob reads it.
   */
  private val encodedStrings: Array<String?> = decodeStringTable()
  /**
   * Cache for decryptString, with the same 14 slots as encodedStrings. A slot stays null until it
   * is first decoded.
   */
  private val decodedStrings = arrayOfNulls<String>(14)

  // Lookup of the initial key shift, indexed by the low byte of an entry's first character
  private val stringShiftTable = intArrayOf(
    68, 41, 238, 232, 210, 1, 62, 109, 195, 225,
    12, 32, 57, 99, 209, 158, 0, 2, 150, 157,
    207, 16, 49, 186, 51, 78, 129, 189, 121, 133,
    154, 218, 213, 123, 147, 171, 252, 141, 23, 237,
    111, 66, 67, 145, 118, 242, 239, 196, 168, 95,
    249, 48, 149, 206, 136, 101, 131, 177, 97, 54,
    4, 199, 116, 72, 115, 227, 151, 104, 117, 89,
    200, 71, 86, 160, 13, 197, 156, 170, 9, 178,
    193, 246, 219, 18, 35, 228, 113, 253, 75, 60,
    25, 137, 59, 236, 45, 107, 20, 165, 3, 247,
    204, 85, 183, 138, 144, 24, 76, 31, 38, 132,
    88, 50, 184, 161, 234, 100, 52, 102, 11, 77,
    42, 217, 43, 143, 14, 130, 191, 69, 64, 139,
    96, 142, 119, 22, 79, 103, 250, 208, 29, 27,
    251, 185, 81, 91, 162, 215, 163, 61, 65, 222,
    124, 36, 84, 146, 6, 198, 220, 135, 173, 17,
    221, 47, 30, 212, 112, 94, 10, 83, 226, 152,
    73, 46, 192, 244, 90, 44, 214, 74, 5, 169,
    175, 182, 128, 248, 231, 82, 188, 21, 148, 58,
    202, 108, 224, 194, 39, 40, 181, 230, 255, 216,
    174, 190, 159, 70, 240, 211, 56, 33, 55, 93,
    155, 80, 92, 63, 180, 203, 187, 105, 245, 254,
    201, 114, 53, 153, 28, 241, 15, 233, 167, 19,
    235, 164, 106, 126, 37, 87, 98, 166, 125, 229,
    140, 110, 120, 7, 179, 134, 127, 243, 34, 176,
    26, 205, 122, 8, 172, 223
  )

  private val hostService get() = LuxHostService.getInstance()

  fun convertAndDispatchLxEvent(session: ClientAppSession, lxEvent: LxEvent, target: Window, refEvent: MouseEvent? = null): AWTEvent? {
    // toInt keeps only the low 32 bits of the long. This seed is passed to every decryptString
    // call in this method.
    val stringSeed = 99987778920021L.toInt()

    // A null conversion returns null and nothing is dispatched.
    val convertedEvent = convertLxEvent(session.clientId, lxEvent, target, refEvent) ?: return null
    // The trace-level check means the message is only decoded and concatenated when trace logging
    // is on.
    if (logger.isTraceEnabled) logger.trace(decryptString(940296180 - 35511, -940296180 + 20408, stringSeed) + lxEvent +
                                            decryptString(940296180 - 35514, 940296180 - 18794, stringSeed) + convertedEvent)

    if (convertedEvent is WindowEvent) {
      FocusManagerImpl.FOCUS_REQUESTS_LOG.debugIfEnabled(decryptString(940296180 - 35516, -940296180 + 22965, stringSeed) + convertedEvent)
      // When this registry flag is true, the toolkit's focused-window peer is left untouched.
      val skipFocusUpdate = Registry.`is`(decryptString(940296180 - 35515, 940296180 - 34946, stringSeed))
      if (!skipFocusUpdate) {
        // Only focus gained and focus lost change the peer. Any other window event id falls
        // through unchanged.
        when (convertedEvent.id) {
          WindowEvent.WINDOW_GAINED_FOCUS -> {
            IdeToolkit.instance.keyboardFocusManagerPeer.currentFocusedWindow = convertedEvent.window
          }
          WindowEvent.WINDOW_LOST_FOCUS -> {
            IdeToolkit.instance.keyboardFocusManagerPeer.currentFocusedWindow = null
          }
        }
      }
    } else if (convertedEvent is MouseEvent) {
      // IDE mouse position info is updated before the event is dispatched.
      IdeMouseInfoPeer.INSTANCE.processMouseEvent(convertedEvent, target)
      if (convertedEvent.id == MouseEvent.MOUSE_EXITED) {
        // The cast requires target's peer to be a LuxWindowPeer; any other peer type throws
        // ClassCastException.
        val windowPeer = AWTAccessor.getComponentAccessor().getPeer(target) as LuxWindowPeer
        windowPeer.updateCursorImmediately()
      }
    } else if (lxEvent is LxInputMethodEvent) {
      if (lxEvent.selectPreviousCharacter) {
        selectPreviousCharacter(convertedEvent.source)
      }
    }

    // Every branch that gets this far dispatches the same event object that is returned.
    IdeEventQueue.getInstance().dispatchEvent(convertedEvent)
    return convertedEvent
  }

  /**
   * Editor components select through their selection model, plain Swing text components use
   * select, and any other source is ignored. With the caret at 5, the range 4..5 is selected; at
   * 0, nothing changes.
   */
  private fun selectPreviousCharacter(editorComponent: Any?) {
    if (editorComponent is EditorComponentImpl) {
      val editor = editorComponent.editor
      val offset = editor.caretModel.offset
      if (offset <= 0) return
      editor.selectionModel.setSelection(offset - 1, offset)
    } else if (editorComponent is JTextComponent) {
      val dot = editorComponent.caret.dot
      if (dot > 0) editorComponent.select(dot - 1, dot)
    }
  }

  /**
   * An unhandled subtype throws IllegalStateException through error().
   */
  private fun convertLxEvent(clientId: ClientId, e: LxEvent, target: Window, refEvent: MouseEvent?): AWTEvent? = when (e) {
    is LxKeyEvent -> e.fromLx(clientId, target)
    is LxMouseEventBase -> e.fromLx(clientId, target, false, refEvent)
    is LxInputMethodEvent -> e.fromLx(clientId, target)
    is LxWindowEvent -> e.fromLx(clientId, target, ::lxWindowOf)
    else -> error(decryptString(-338160600 - 19870, 338160600 + 14669, 56392582407656L.toInt()) + e)
  }

  /**
   * A null reference gives null.
   */
  private fun lxWindowOf(it: LxWindowRef?): Window? = it?.let {
    val stringSeed = 123931868384073L.toInt()
    when (it) {
      is LxIdeFrameRef, is LxNonLuxWindowRef -> {
        // IDE-frame and non-Lux references both resolve to the last focused IDE window, whatever
        // their id.
        IdeFocusManager.getGlobalInstance().lastFocusedIdeWindow
      }
      is LxLuxWindowRef -> {
        // An id with no registered adapter gives null.
        val component = hostService.getAdapter(it.id)
        if (component != null) {
          component.window
        }
        else {
          null
        }
      }
      is LxPopupWindowRef -> {
        // This is null when there is no controller session or the popup id is unknown. In either
        // case a warning with the id is logged.
        val popupWindow = getControllerSessionOrNull(application)?.let { controllerSession ->
          BackendBeAbstractPopup.getPopupWindow(it.id, controllerSession)
        }
        if (popupWindow == null) logger.warn(decryptString(587062530 - 13530, -587062530 + 9638, stringSeed) + it.id +
                                             decryptString(587062530 - 13529, 587062530 - 6648, stringSeed))
        popupWindow
      }
      else -> error(decryptString(587062530 - 13524, -587062530 + 13732, stringSeed) + it)
    }
  }

  private fun Logger.debugIfEnabled(msg: String?, t: Throwable? = null) {
    if (isDebugEnabled) {
      debug(msg, t)
    }
  }

  /**
   * count is shared by both consumers, so strings from the second blob fill the slots after those
   * from the first.
   */
  private fun decodeStringTable(): Array<String?> {
    val result = arrayOfNulls<String>(14)
    var count = 0
    decodeBlob("", 7, 5) { result[count++] = it }
    decodeBlob("", 20, 102) { result[count++] = it }
    return result
  }

  // Each chunk is preceded by its length; the first chunk's length is given separately
  private inline fun decodeBlob(blob: String, firstLength: Int, xorKey: Int, consumer: (String) -> Unit) {
    // pos starts at -1 and is incremented at the top of the loop, which also skips each length
    // character. For example, with firstLength 7 the chunk is chars 0..6, pos becomes 7, blob[7]
    // gives the next length, and the next chunk starts at 8.
    var chunkLength = firstLength
    var pos = -1
    while (true) {
      pos++
      val chars = blob.substring(pos, pos + chunkLength).toCharArray()
      for (j in chars.indices) {
        // The fixed xorKey is combined with chunkXorKey, which cycles every 7 positions within a
        // chunk.
        chars[j] = (chars[j].code xor (xorKey xor chunkXorKey[j % 7])).toChar()
      }
      consumer(String(chars).intern())
      pos += chunkLength
      if (pos >= blob.length) break
      chunkLength = blob[pos].code
    }
  }

  private fun decryptString(index: Int, key: Int, seed: Int): String {
    // Only the low 16 bits of the mixed value are used as the slot.
    val slot = (index xor seed xor 0x636b) and 0xffff
    // A slot that is already decoded is returned without decoding it again.
    decodedStrings[slot]?.let { return it }
    val chars = encodedStrings[slot]!!.toCharArray()
    // The shift is picked by the low byte of the first encoded character.
    val shift = stringShiftTable[chars[0].code and 0xff]
    val mixedKey = key xor seed
    // Even and odd positions use separate running keys, taken from the low byte and the second
    // byte of key xor seed, minus shift and wrapped into 0..255. For example, a low byte of 10
    // with shift 20 gives 246.
    var evenKey = (mixedKey and 0xff) - shift
    if (evenKey < 0) evenKey += 256
    var oddKey = ((mixedKey and 0xffff) ushr 8) - shift
    if (oddKey < 0) oddKey += 256
    for (j in chars.indices) {
      if (j % 2 == 0) {
        chars[j] = (chars[j].code xor evenKey).toChar()
        // Each key is rotated right by 3 within 8 bits and then xored with the character just
        // decoded. Every output therefore depends on the earlier characters at the same parity.
        evenKey = (((evenKey ushr 3) or (evenKey shl 5)) xor chars[j].code) and 0xff
      } else {
        chars[j] = (chars[j].code xor oddKey).toChar()
        oddKey = (((oddKey ushr 3) or (oddKey shl 5)) xor chars[j].code) and 0xff
      }
    }
    // The string is interned and cached, so later calls with the same slot return this instance.
    val result = String(chars).intern()
    decodedStrings[slot] = result
    return result
  }

  /**
   * Declared last, but it is only read inside methods, which run after the object is initialised.
   */
  private val logger = Logger.getInstance(UnattendedHostEventHelper::class.java)
}
