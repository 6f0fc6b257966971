/*
 * Runs one traced connection attempt to a single endpoint. run starts an OpenTelemetry span, runs
 * ConnectionJob under a timeout, and then either hands the result to the ConnectionFactory or logs
 * a warning when no result arrives. Span names and log text are rebuilt on first use by
 * decryptString from tables in the companion object and cached by slot afterwards. Errors other
 * than cancellation mark the span as failed, and the span is ended on every exit path.
 */
package com.jetbrains.rdserver.session

import com.intellij.platform.diagnostic.telemetry.TelemetryManager
import com.intellij.platform.split.connection.G.T.W.W
import com.intellij.platform.split.connection.TransportType
import com.intellij.remoteDev.tracing.RDCT
import com.jetbrains.rd.platform.protocol.EdtScheduler
import com.jetbrains.rd.util.lifetime.Lifetime
import io.opentelemetry.api.trace.StatusCode
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.withTimeoutOrNull
import java.util.concurrent.CancellationException

internal class ConnectSessionCoroutine(
  private val parentLifetime: Lifetime,
  private val transportType: TransportType,
  private val endpointName: String,
  private val connector: ConnectionFactory,
  private val dedicated: Boolean,
  private val settings: com.intellij.platform.split.connection.T.h.G.r,
) {
  suspend fun CoroutineScope.run() {
    val tracer = TelemetryManager.getTracer(RDCT)
    val spanName = decryptString(-583215749, -583231400, STRING_KEY)
    // A second span with a suffixed name is started and ended at once, so it only records that an
    // attempt began before the main span opens.
    tracer.spanBuilder(spanName + decryptString(-583215750, 583220862, STRING_KEY)).startSpan().end()

    val mySpan = tracer.spanBuilder(spanName).startSpan()
    try {
      mySpan.makeCurrent().use {
        val nestedLifetimeDef = parentLifetime.createNested()
        // The job gets a lifetime nested under parentLifetime, and withTimeoutOrNull cancels the
        // job and yields null once the duration from W.x().h() elapses.
        val result = withTimeoutOrNull(W.x().h()) { ConnectionJob(settings, nestedLifetimeDef)() }
        if (result == null) {
          ConnectionLog.getLogger().warn(
            decryptString(-583215745, -583216348, STRING_KEY)
              .plus(transportType)
              .plus(decryptString(-583215746, -583232164, STRING_KEY))
              .plus(endpointName)
              .plus(decryptString(-583215747, -583224946, STRING_KEY))
          )
        }
        else {
          // The connector receives parentLifetime, not the nested one, so the connection is scoped
          // to the session's parent rather than to the job.
          connector.connect(parentLifetime, result, EdtScheduler, dedicated)
        }
      }
    }
    catch (cause: CancellationException) {
      // Cancellation is rethrown before the generic handler runs, so a cancelled coroutine never
      // sets the span's ERROR status.
      throw cause
    }
    catch (e: Throwable) {
      mySpan.setStatus(StatusCode.ERROR)
      throw e
    }
    finally {
      // Runs after success, timeout, failure and cancellation alike, so the span is always closed.
      mySpan.end()
    }
  }

  companion object {
    private const val STRING_KEY = 583217832

    // per-position masks applied while unpacking the string table
    private val CHUNK_MASK = intArrayOf(58, 127, 16, 124, 20, 80, 118)

    private val encodedStrings: Array<String?> = arrayOfNulls<String>(8).also { strings ->
      val count = unmaskChunks("", 33, 11, strings, 0)
      unmaskChunks("", 20, 33, strings, count)
    }
    /**
     * Holds decoded results at the same slots as encodedStrings, and a slot stays null until
     * decryptString first fills it.
     */
    private val decodedStrings: Array<String?> = arrayOfNulls(8)
    /**
     * decryptString indexes this table by the low byte of the first encoded char to get the shift
     * it subtracts from both running keys.
     */
    private val SUBSTITUTION = intArrayOf(
      99, 146, 12, 42, 161, 58, 147, 101, 144, 213, 240, 191, 120, 130, 119, 185, 241, 211, 35,
      244, 129, 187, 249, 57, 145, 247, 206, 234, 151, 55, 51, 203, 96, 166, 39, 60, 90, 183, 48,
      174, 236, 195, 207, 233, 171, 27, 16, 84, 160, 103, 67, 18, 149, 0, 216, 88, 85, 104, 134,
      53, 248, 197, 150, 177, 201, 68, 221, 108, 1, 254, 15, 186, 255, 138, 44, 109, 65, 87, 61,
      224, 251, 188, 180, 91, 168, 132, 225, 222, 128, 76, 86, 102, 17, 45, 157, 227, 217, 142, 10,
      118, 178, 89, 74, 66, 22, 204, 135, 49, 246, 25, 54, 50, 23, 83, 141, 239, 202, 107, 152,
      154, 43, 220, 205, 64, 111, 208, 100, 98, 175, 223, 32, 69, 226, 19, 165, 176, 158, 21, 106,
      250, 210, 212, 253, 78, 82, 33, 34, 110, 182, 238, 8, 114, 6, 200, 122, 72, 2, 92, 105, 28,
      14, 243, 124, 164, 24, 127, 29, 219, 97, 172, 137, 116, 94, 121, 37, 228, 170, 169, 232, 31,
      192, 214, 167, 7, 80, 126, 123, 209, 140, 46, 173, 252, 136, 79, 75, 36, 30, 11, 231, 131,
      125, 5, 181, 199, 63, 235, 47, 215, 237, 70, 77, 13, 139, 194, 242, 117, 52, 40, 163, 193,
      230, 115, 198, 3, 59, 148, 196, 81, 155, 184, 41, 229, 133, 113, 26, 73, 156, 112, 20, 9,
      159, 190, 189, 95, 179, 93, 71, 62, 153, 56, 162, 218, 38, 245, 4, 143
    )

    // Splits a length-prefixed blob into chunks, unmasks each one and stores it from `start` on.
    private fun unmaskChunks(blob: String, firstLength: Int, key: Int, target: Array<String?>, start: Int): Int {
      var count = start
      var length = firstLength
      // Starts at -1 because each pass increments index before reading, so the first chunk begins
      // at 0 and later chunks begin just past their length char.
      var index = -1
      while (true) {
        index++
        val chars = blob.substring(index, index + length).toCharArray()
        var position = 0
        do {
          // Each char is XORed with key combined with the mask at position mod 7, so the mask
          // sequence repeats every seven characters.
          chars[position] = (chars[position].code xor (key xor CHUNK_MASK[position % 7])).toChar()
          position++
        } while (position < chars.size)
        target[count++] = String(chars).intern()
        index += length
        if (index >= blob.length) {
          return count
        }
        // The char right after a chunk holds the next chunk's length as its code value.
        length = blob[index].code
      }
    }

    private fun decryptString(id: Int, seed: Int, key: Int): String {
      // Folds id, key and a constant into 16 bits to pick the slot, so the same id and key always
      // reach the same cached entry.
      val index = (id xor key xor 0xffffe7d3.toInt()) and 0xffff
      decodedStrings[index]?.let { return it }
      val chars = encodedStrings[index]!!.toCharArray()
      val shift = SUBSTITUTION[chars[0].code and 0xff]
      val mixed = seed xor key
      var evenKey = (mixed and 0xff) - shift
      // The subtraction can go negative, so 256 is added to wrap into 0..255; for example, a low
      // byte of 10 with a shift of 30 gives -20, which becomes 236.
      if (evenKey < 0) {
        evenKey += 256
      }
      // Odd positions use the second byte of mixed instead of the low byte.
      var oddKey = ((mixed and 0xffff) ushr 8) - shift
      if (oddKey < 0) {
        oddKey += 256
      }
      for (i in chars.indices) {
        if (i % 2 == 0) {
          chars[i] = (chars[i].code xor evenKey).toChar()
          // After each char, the key is rotated right by three bits within a byte and XORed with
          // the char just decoded, so each output depends on all earlier chars of the same parity.
          evenKey = (((evenKey ushr 3) or (evenKey shl 5)) xor chars[i].code) and 0xff
        }
        else {
          chars[i] = (chars[i].code xor oddKey).toChar()
          oddKey = (((oddKey ushr 3) or (oddKey shl 5)) xor chars[i].code) and 0xff
        }
      }
      val decoded = String(chars).intern()
      // Later calls for the same slot return this cached value without decoding again.
      decodedStrings[index] = decoded
      return decoded
    }
  }
}
