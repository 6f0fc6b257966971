/*
 * Bridges a CEF browser's resource loading to a remote model. processRequest sends the request
 * over RdCefBrowser.resourceRequest. When the response arrives on callbackScheduler, it is stored
 * and CEF is resumed or cancelled. CEF then calls getResponseHeaders, which copies the stored
 * response, and calls readResponse repeatedly, which serves bytes from a local buffer and refills
 * it by asking the response's nextDataChunk for up to one buffer's worth. All remote tasks share
 * one lifetime that cancel ends, and log text comes from a table-driven string decoder in the
 * companion object.
 */
package com.jetbrains.thinclient.cef

import com.intellij.openapi.diagnostic.logger
import com.intellij.openapi.util.registry.Registry
import com.jetbrains.rd.framework.RdTaskResult
import com.jetbrains.rd.ide.model.RdCefBrowser
import com.jetbrains.rd.ide.model.RdCefFrame
import com.jetbrains.rd.ide.model.RdCefResourceRequest
import com.jetbrains.rd.ide.model.RdCefResponse
import com.jetbrains.rd.util.lifetime.LifetimeDefinition
import com.jetbrains.rd.util.reactive.IScheduler
import com.jetbrains.rd.util.string.printToString
import org.cef.callback.CefCallback
import org.cef.handler.CefLoadHandler
import org.cef.handler.CefResourceHandler
import org.cef.misc.IntRef
import org.cef.misc.StringRef
import org.cef.network.CefRequest
import org.cef.network.CefResponse
import java.nio.ByteBuffer

private val LOG = logger<FrontendCefResourceHandler>()

class FrontendCefResourceHandler(
  private val browserId: Int,
  private val model: RdCefBrowser,
  private val frame: RdCefFrame?,
  private val requestId: Long,
  private val callbackScheduler: IScheduler
) : CefResourceHandler {
  // Every remote task this handler starts is advised on this lifetime, so terminating it in cancel
  // stops their result handlers together.
  private val lifetime = LifetimeDefinition()

  // Set only by a successful resource request; getResponseHeaders and readResponse read it, so
  // they must not run before that callback continues, or Kotlin throws
  // UninitializedPropertyAccessException.
  private lateinit var responseModel: RdCefResponse

  // Packet size is the registry value in KiB, read with default 16 and bounds 1 to 1024; with the
  // default the buffer holds 16 × 1024 = 16384 bytes, which is also the size requested per chunk.
  private val packetSize = 1024 * Registry.intValue(
    decodeString(58195080 - 42397, 58195080 - 52742, 123514727640094L.toInt()), 16, 1, 1024)
  // flip on a fresh buffer sets the limit to 0, so nothing is readable and the first readResponse
  // call goes straight to fetching a chunk.
  private val buffer = ByteBuffer.allocate(packetSize).flip()
  // Becomes true once a received chunk is shorter than the buffer; after that buffer is drained,
  // readResponse reports the end.
  private var eof = false

  override fun processRequest(request: CefRequest, callback: CefCallback): Boolean {
    log { decodeString(-1795790070 - 9080, -1795790070 - 24628, 56927995706741L.toInt()) + request }

    val cefRequest = RdCefResourceRequest(request.toModel(), frame)
    // Returning true below tells CEF the request is handled asynchronously; the result arrives on
    // callbackScheduler and resumes CEF through callback.
    model.resourceRequest.startAndAdviseOn(lifetime, callbackScheduler, cefRequest) {
      when (it) {
        is RdTaskResult.Success -> {
          responseModel = it.value
          log { decodeString(1085914950 - 11114, 1085914950 - 13064, 1469964740921L.toInt()) + responseModel.printToString() }

          // A negative status from the remote side aborts the load instead of answering it, so
          // headers are never requested.
          if (responseModel.status < 0) {
            callback.cancel()
          }
          else {
            callback.Continue()
          }
        }
        is RdTaskResult.Cancelled -> {
          log { decodeString(-535814160 - -37192, 535814160 - 42192, 84833658260444L.toInt()) }
          callback.cancel()
        }
        is RdTaskResult.Fault -> {
          log { decodeString(795070620 + 64992, -795201690 - -62320, 69145473627295L.toInt()) }
          callback.cancel()
        }
      }
    }
    return true
  }

  override fun getResponseHeaders(
    response: CefResponse,
    responseLengthRef: IntRef,
    redirectUrlRef: StringRef
  ) {
    log { decodeString(49020180 - 31638, -49020180 - -2795, 129742421097372L.toInt()) }

    val modelResponse = responseModel
    response.error = CefLoadHandler.ErrorCode.findByCode(modelResponse.errorCode)
    response.status = modelResponse.status
    response.statusText = modelResponse.statusText
    response.mimeType = modelResponse.mimeType

    // Headers become a name-to-value map; with associate, a later header with a repeated name
    // replaces an earlier one.
    response.setHeaderMap(modelResponse.headers.associate { Pair(it.name, it.value) })
    responseLengthRef.set(modelResponse.length)
    redirectUrlRef.set(modelResponse.redirectUrl)
  }

  override fun readResponse(dataOut: ByteArray, bytesToRead: Int, bytesRead: IntRef, callback: CefCallback): Boolean {
    // Serves bytes already buffered first; for example, with 16384 buffered and bytesToRead 4096,
    // four calls copy 4096 each before a refill.
    val remaining = buffer.remaining()
    if (remaining > 0) {
      val readCount = bytesToRead.coerceAtMost(remaining)
      buffer.get(dataOut, 0, readCount)
      bytesRead.set(readCount)
      log {
        decodeString(-583523640 + -33358, -583523640 - 15230, 65806905367195L.toInt()) + readCount + decodeString(
          -583523640 + -33357,
          583523640 + 27520,
          65806905367195L.toInt())
      }
      return true
    }

    // Zero bytes with a true return means data will follow asynchronously; false with zero bytes
    // tells CEF the response is complete.
    bytesRead.set(0)

    if (eof) {
      log { decodeString(-683136840 - -19510, 683136840 - 9406, 52492407148033L.toInt()) }
      return false
    }

    // clear resets position to 0 and limit to capacity so the chunk is written from the start.
    buffer.clear()

    log { decodeString(1416866700 - 52076, 1416866700 - 48325, 114256136805070L.toInt()) }

    val modelResponse = responseModel
    // Asks for at most one buffer's capacity; buffer.put throws BufferOverflowException if a chunk
    // is larger, so the remote side must respect this bound.
    modelResponse.nextDataChunk.startAndAdviseOn(lifetime, callbackScheduler, buffer.capacity()) {
      when (it) {
        is RdTaskResult.Success -> {
          buffer.put(it.value)
          // a chunk that does not fill the buffer is the last one
          eof = buffer.hasRemaining()
          // flip makes the written bytes readable: a 3000-byte chunk in a 16384 buffer sets eof
          // and limits reading to 3000. A last chunk of exactly 16384 bytes keeps eof false, so
          // one more request is made and an empty reply then ends the stream.
          buffer.flip()

          log { decodeString(1105706520 - 32474, 1105706520 - 27993, 70485813970386L.toInt()) + eof }
          callback.Continue()
        }
        is RdTaskResult.Cancelled -> {
          log { decodeString(206173110 - 1798, -206173110 - -25372, 123549235385947L.toInt()) }
          callback.cancel()
        }
        is RdTaskResult.Fault -> {
          log { decodeString(1628151540 - 12999, 1628151540 - 31893, 64838454417095L.toInt()) }
          callback.cancel()
        }
      }
    }
    return true
  }

  override fun cancel() {
    log { decodeString(664655970 + 13196, -664655970 - 14520, 22983034695943L.toInt()) }
    // Ends the lifetime, so handlers advised on it for a pending request or chunk stop receiving
    // results.
    lifetime.terminate()
  }

  // The lambda is evaluated only when debug logging is enabled, so building messages, including
  // response dumps via printToString, costs nothing otherwise; each line is prefixed with
  // browserId and requestId.
  private fun log(messageProvider: () -> String) {
    val l = 73764108540140L
    if (LOG.isDebugEnabled) {
      LOG.debug(decodeString(-1954777980 - -28050, 1954777980 - 24969, l.toInt()) + "$browserId" +
                decodeString(-1954777980 - -28049, -1954777980 - -15555, l.toInt()) + "$requestId" +
                decodeString(-1954777980 - -28048, -1954777980 - -31437, l.toInt()) + messageProvider())
    }
  }

  companion object {
    // per-string key offsets, selected by the first character of the stored string
    private val SHIFT_TABLE = intArrayOf(
      105, 194, 95, 135, 11, 27, 224, 25, 149, 203,
      137, 5, 170, 13, 80, 44, 111, 12, 114, 155,
      125, 204, 154, 254, 136, 89, 65, 234, 123, 23,
      86, 211, 78, 17, 130, 94, 199, 169, 242, 107,
      108, 156, 163, 140, 209, 115, 42, 188, 9, 93,
      64, 160, 187, 201, 90, 85, 197, 109, 1, 225,
      24, 182, 59, 3, 178, 120, 241, 79, 100, 243,
      147, 238, 46, 166, 244, 7, 252, 236, 41, 75,
      19, 196, 68, 181, 151, 173, 73, 45, 50, 38,
      121, 142, 232, 28, 118, 22, 138, 186, 134, 191,
      161, 183, 148, 102, 52, 240, 237, 16, 215, 71,
      103, 247, 207, 96, 113, 40, 133, 15, 168, 205,
      49, 230, 116, 219, 233, 195, 69, 91, 248, 251,
      33, 223, 74, 76, 112, 60, 88, 84, 99, 104,
      54, 226, 144, 4, 63, 51, 162, 127, 229, 177,
      245, 228, 66, 129, 165, 235, 131, 122, 87, 174,
      31, 192, 189, 176, 214, 172, 34, 216, 97, 143,
      47, 128, 43, 255, 72, 253, 175, 81, 150, 157,
      159, 55, 29, 217, 0, 117, 126, 48, 220, 246,
      14, 231, 250, 212, 158, 83, 132, 152, 239, 20,
      110, 171, 21, 227, 198, 26, 141, 119, 53, 145,
      32, 184, 8, 70, 101, 98, 249, 208, 82, 58,
      179, 6, 30, 77, 92, 146, 202, 2, 57, 35,
      139, 221, 36, 200, 213, 167, 180, 153, 67, 124,
      18, 62, 39, 218, 61, 106, 37, 190, 206, 10,
      210, 193, 222, 56, 185, 164)

    // repeating masks applied while unpacking the stored strings
    private val CHAR_MASKS = intArrayOf(48, 57, 61, 9, 14, 78, 27)

    private val encryptedStrings: Array<String?>
    private val decodedStrings: Array<String?>

    /**
     * Builds the stored strings: each chunk of the data is XORed with the part's key combined with
     * a mask from CHAR_MASKS cycling every seven characters, then interned, and the character
     * after it gives the next chunk's length; the second part repeats this with its own starting
     * length and key.
     */
    init {
      val strings = arrayOfNulls<String>(31)
      var count = 0
      var data = ""
      var dataLength = "".length
      var chunkLength = 5
      var offset = -1
      var key = 68
      var secondPart = false
      // the data holds length-prefixed chunks; two parts with different keys
      while (true) {
        offset++
        val chars = data.substring(offset, offset + chunkLength).toCharArray()
        var index = 0
        do {
          chars[index] = (chars[index].code xor (key xor CHAR_MASKS[index % 7])).toChar()
          index++
        } while (index < chars.size)
        strings[count++] = String(chars).intern()
        offset += chunkLength
        if (offset < dataLength) {
          chunkLength = data[offset].code
          continue
        }
        if (secondPart) {
          break
        }
        data = ""
        dataLength = "".length
        chunkLength = 19
        offset = -1
        key = 15
        secondPart = true
      }
      encryptedStrings = strings
      // decodeString fills this lazily and caches one result per slot, 31 entries matching the
      // stored array.
      decodedStrings = arrayOfNulls(31)
    }

    // decodes the stored string picked by id and salt, caching the result
    private fun decodeString(id: Int, seed: Int, salt: Int): String {
      // The slot comes from id, salt and a fixed constant, masked to 16 bits; it must land inside
      // the 31-entry arrays.
      val slot = (id xor salt xor 0x7af7) and 0xffff
      if (decodedStrings[slot] == null) {
        val chars = encryptedStrings[slot]!!.toCharArray()
        // The first stored character picks an offset that is subtracted from both starting keys,
        // wrapping below zero by adding 256; for example mixed 0x1234 and shift 60 give evenKey 52
        // − 60 = −8 → 248 and oddKey 18 − 60 = −42 → 214.
        val shift = SHIFT_TABLE[chars[0].code and 0xff]
        val mixed = seed xor salt
        var evenKey = (mixed and 0xff) - shift
        if (evenKey < 0) {
          evenKey += 256
        }
        var oddKey = ((mixed and 0xffff) ushr 8) - shift
        if (oddKey < 0) {
          oddKey += 256
        }
        // Even and odd positions use separate keys; after each character its key is rotated right
        // by three bits within a byte and XORed with the just-decoded character, so every output
        // depends on all earlier ones of the same parity.
        for (i in chars.indices) {
          if (i % 2 == 0) {
            chars[i] = (chars[i].code xor evenKey).toChar()
            evenKey = (((evenKey ushr 3) or (evenKey shl 5)) xor chars[i].code) and 0xff
          }
          else {
            chars[i] = (chars[i].code xor oddKey).toChar()
            oddKey = (((oddKey ushr 3) or (oddKey shl 5)) xor chars[i].code) and 0xff
          }
        }
        decodedStrings[slot] = String(chars).intern()
      }
      return decodedStrings[slot]!!
    }
  }
}
