/*
 * Starts one remote client's session as a fixed sequence of suspending steps: run the session on
 * the EDT under the app session's client id, start per-client protocol message delivery, deliver
 * the solution on the EDT, preload project services, then finish the session on the EDT. Each step
 * waits for the previous one, because withContext suspends until its block returns. The whole
 * sequence runs inside one telemetry span whose name and progress events come from decode. The
 * companion rebuilds those strings from packed character data and caches each one after its first
 * use.
 */
package com.jetbrains.rdserver.session

import com.intellij.codeWithMe.asContextElement
import com.intellij.openapi.application.EDT
import com.intellij.openapi.application.ModalityState
import com.intellij.openapi.application.asContextElement
import com.intellij.platform.diagnostic.telemetry.TelemetryManager
import com.intellij.remoteDev.tracing.RDCT
import com.jetbrains.rd.ide.model.Solution
import com.jetbrains.rd.util.lifetime.LifetimeDefinition
import com.jetbrains.rdserver.core.RemoteAppSessionImpl
import com.jetbrains.rdserver.core.RemoteClientSessionListener
import com.jetbrains.rdserver.core.RemoteProjectSessionImpl
import com.jetbrains.rdserver.protocol.PerClientProtocolExtListenerManager

import io.opentelemetry.api.trace.Span
import io.opentelemetry.api.trace.StatusCode

import java.util.concurrent.CancellationException

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

internal class ClientSessionStarter(
  private val appSession: RemoteAppSessionImpl,
  private val listenerManager: PerClientProtocolExtListenerManager,
  private val projectSession: RemoteProjectSessionImpl,
  private val solution: Solution,
  private val listener: RemoteClientSessionListener,
  private val lifetime: LifetimeDefinition,
) {
  /**
   * If a step throws, the later steps do not run; the span still ends in finally.
   */
  suspend fun start(scope: CoroutineScope) {
    val tracer = TelemetryManager.getTracer(RDCT)
    val builderSpan = tracer.spanBuilder(spanName())
    val span = builderSpan.startSpan()
    try {
      // use closes the span's current-context scope when the block exits, before finally ends the
      // span.
      span.makeCurrent().use {
        // ModalityState.any() lets the block run on the EDT even while a modal dialog is showing.
        withContext(Dispatchers.EDT + appSession.clientId.asContextElement() + ModalityState.any().asContextElement()) {
          runSession(listener, lifetime, projectSession)
        }

        span.addEvent(decode(-1688745574, 1688755744, KEY_SEED.toInt()))
        listenerManager.startDeliveringMessages(projectSession, solution)

        // No client id element is added here, so this step keeps the client id from the caller's
        // context instead of setting appSession's.
        withContext(Dispatchers.EDT + ModalityState.any().asContextElement()) {
          deliverSolution(solution)
        }

        span.addEvent(decode(-1688745576, -1688750419, KEY_SEED.toInt()))
        // Gets the caller's scope, not the EDT context used by the steps around it.
        projectSession.preloadServices(scope)

        withContext(Dispatchers.EDT + appSession.clientId.asContextElement() + ModalityState.any().asContextElement()) {
          finishSession(listener, lifetime, this@ClientSessionStarter.projectSession, solution)
        }
      }
    }
    catch (e: CancellationException) {
      throw e
    }
    catch (e: Throwable) {
      span.setStatus(StatusCode.ERROR)
      throw e
    }
    finally {
      span.end()
    }
  }

  private fun spanName() = decode(-1688745570, -1688760204, KEY_SEED.toInt())

  private companion object {
    // Only the low 32 bits are used, through toInt() at each call site.
    private const val KEY_SEED = 85171807683190L

    // Cycled per character by j % 7, and the position restarts at each chunk.
    private val CHUNK_KEY = intArrayOf(116, 46, 89, 98, 125, 110, 2)

    // Has 256 entries, indexed by the low byte of an encoded string's first character, and gives
    // the shift taken off both key bytes.
    private val SUBSTITUTION = intArrayOf(
      16, 48, 143, 1, 28, 89, 51, 146, 64, 55, 87, 217, 108, 120, 165, 105,
      27, 115, 177, 240, 241, 92, 44, 66, 218, 101, 247, 182, 43, 211, 6, 139,
      26, 167, 232, 82, 250, 3, 162, 93, 134, 40, 204, 199, 208, 173, 121, 236,
      196, 200, 106, 42, 166, 72, 213, 124, 170, 58, 62, 18, 123, 253, 160, 149,
      104, 242, 207, 195, 155, 147, 116, 73, 158, 151, 169, 126, 225, 254, 47, 38,
      255, 136, 180, 209, 185, 219, 249, 189, 30, 15, 251, 91, 112, 60, 98, 138,
      152, 202, 184, 244, 140, 76, 99, 212, 85, 59, 57, 153, 164, 198, 0, 103,
      171, 96, 229, 69, 233, 109, 214, 131, 80, 94, 37, 95, 175, 222, 194, 46,
      186, 70, 144, 79, 178, 54, 14, 125, 4, 63, 174, 201, 210, 50, 205, 127,
      238, 154, 176, 224, 188, 157, 142, 71, 228, 248, 172, 114, 234, 227, 90, 193,
      246, 17, 78, 226, 88, 8, 32, 150, 161, 237, 10, 133, 148, 53, 33, 74,
      235, 215, 230, 130, 12, 81, 24, 68, 221, 191, 13, 52, 67, 34, 45, 216,
      192, 187, 111, 252, 231, 23, 132, 35, 65, 5, 86, 181, 49, 29, 83, 19,
      56, 77, 197, 22, 156, 117, 118, 163, 36, 110, 20, 141, 2, 75, 129, 137,
      113, 220, 122, 206, 7, 11, 9, 239, 179, 21, 100, 190, 243, 41, 61, 135,
      25, 119, 223, 31, 107, 145, 128, 183, 245, 97, 168, 102, 159, 84, 39, 203,
    )

    private val encoded: Array<String?> = unpack()
    private val decoded = arrayOfNulls<String>(8)

    // Splits the packed blobs into length-prefixed chunks; the first chunk of each blob has a fixed length.
    private fun unpack(): Array<String?> {
      val result = arrayOfNulls<String>(8)
      var count = 0

      // offset starts at -1 so the first pass begins at 0 with no length prefix. For example, with
      // firstLength 31 the chunk covers 0..30, then offset becomes 31, blob[31] gives the next
      // length, and the next chunk starts at 32.
      fun read(blob: String, firstLength: Int, salt: Int) {
        var length = firstLength
        var offset = -1
        while (true) {
          offset++
          val chars = blob.substring(offset, offset + length).toCharArray()
          for (j in chars.indices) {
            chars[j] = (chars[j].code xor (salt xor CHUNK_KEY[j % 7])).toChar()
          }
          // count is shared by both read calls, so the second blob's chunks are stored after the
          // first blob's.
          result[count++] = String(chars).intern()
          offset += length
          if (offset >= blob.length) return
          length = blob[offset].code
        }
      }

      read("", 31, 2)
      read("", 37, 18)
      return result
    }

    // Decodes the packed string selected by id and caches it.
    private fun decode(id: Int, key: Int, seed: Int): String {
      // The low 16 bits must fall in 0..7, or the array access throws.
      val index = (id xor seed xor 0x4be8) and 0xffff
      decoded[index]?.let { return it }
      val chars = encoded[index]!!.toCharArray()
      val shift = SUBSTITUTION[chars[0].code and 0xff]
      val mixed = key xor seed
      // Wraps modulo 256; for example, a low byte of 10 with a shift of 20 gives -10, then 246.
      var even = (mixed and 0xff) - shift
      if (even < 0) {
        even += 256
      }
      var odd = ((mixed and 0xffff) ushr 8) - shift
      if (odd < 0) {
        odd += 256
      }
      for (j in chars.indices) {
        if (j % 2 == 0) {
          chars[j] = (chars[j].code xor even).toChar()
          // Rotates the 8-bit key right by 3 and mixes in the decoded character, so each key
          // depends on the earlier output at the same parity. For example, even = 1 rotates to 32.
          even = (((even ushr 3) or (even shl 5)) xor chars[j].code) and 0xff
        }
        else {
          chars[j] = (chars[j].code xor odd).toChar()
          odd = (((odd ushr 3) or (odd shl 5)) xor chars[j].code) and 0xff
        }
      }
      val value = String(chars).intern()
      decoded[index] = value
      return value
    }
  }
}
