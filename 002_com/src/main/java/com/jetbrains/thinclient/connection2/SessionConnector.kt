/*
 * Connects a thin client to a remote session: as a connection step, `run` calls `session(uri)` on
 * the scope holder and then starts writing a session fingerprint in the background. `runConnect`
 * stores the user name and retries connection attempts until one is aborted or the coroutine is
 * cancelled. Each attempt runs a `ConnectionSession` on the EDT inside a telemetry span. Message
 * and span text comes from an encoded string table built when the companion loads; `decodeString`
 * decodes an entry on first use and caches it.
 */
package com.jetbrains.thinclient.connection2

import com.intellij.openapi.application.EDT
import com.intellij.openapi.diagnostic.Logger
import com.intellij.platform.diagnostic.telemetry.TelemetryManager
import com.intellij.platform.split.connection.frontend.exceptions.ConnectionAbortedException
import com.intellij.platform.split.connection.frontend.exceptions.RetryableConnectionException
import com.intellij.platform.split.connection.frontend.scope.ConnectionScopeHolder
import com.intellij.remoteDev.tracing.RDCT
import com.intellij.remoteDev.util.LocalUserSettings
import com.jetbrains.rd.platform.codeWithMe.fingerprint.ClientFingerprint
import com.jetbrains.rd.platform.codeWithMe.fingerprint.FingerprintJsonManager
import com.jetbrains.thinclient.connection.ClientSettings
import com.jetbrains.thinclient.connection.ConnectionInfo
import com.jetbrains.thinclient.connection.ConnectionSession
import io.opentelemetry.api.trace.StatusCode
import java.net.URI
import java.util.concurrent.CancellationException
import kotlin.coroutines.coroutineContext
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.coroutineScope
import kotlinx.coroutines.ensureActive
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class SessionConnector(private val serverName: String, private val uri: URI) : ConnectionStep {
    override fun describe(): String = decodeString(-2125274853, -2125278893, 2125294489)

    override suspend fun run() {
        ConnectionScopeHolder.get().session(uri)
        // The fingerprint write is launched in the connection scope, so `run` returns without
        // waiting for it.
        ConnectionScopeHolder.get().scope().launch { writeFingerprintFor(uri) }
    }

    /**
     * Stores the user name and keeps connecting until the connection is aborted or cancelled.
     */
    suspend fun runConnect(connectionInfoFlow: StateFlow<ConnectionInfo>, name: String): Nothing {
        LocalUserSettings.setUserName(name)
        // `connectWithFlow` returns `Nothing`, so this call can end only by throwing: an abort, a
        // cancellation or a failure of `setUserName`.
        coroutineScope {
            connectWithFlow(connectionInfoFlow)
        }
    }

    private suspend fun connectWithFlow(connectionInfoFlow: StateFlow<ConnectionInfo>): Nothing {
        // The connecting flag is set once before the loop, not once per attempt.
        ConnectionScopeHolder.get().setConnecting(true)
        // Retries the traced connection attempt until it is aborted or cancelled
        while (true) {
            // Retryable and unexpected errors are swallowed below, so this check is what ends the
            // loop once the coroutine is cancelled.
            coroutineContext.ensureActive()
            try {
                val tracer = TelemetryManager.getTracer(RDCT)
                val spanName = decodeString(204281169, 204304833, -204300331)
                // A second span, named with a suffix, is started and ended at once, so it marks
                // the start of the attempt apart from the main span.
                tracer.spanBuilder(spanName + decodeString(204281168, 204304929, -204300331)).startSpan().end()
                val span = tracer.spanBuilder(spanName).startSpan()
                try {
                    // `use` closes the scope returned by `makeCurrent` even when the attempt
                    // throws, so the span stops being current before the catch blocks run.
                    span.makeCurrent().use {
                        connectOnEdt(connectionInfoFlow)
                    }
                } catch (e: CancellationException) {
                    throw e
                } catch (e: Throwable) {
                    span.setStatus(StatusCode.ERROR)
                    throw e
                } finally {
                    span.end()
                }
            } catch (e: ConnectionAbortedException) {
                log.info(decodeString(204281181, 204291573, -204300331) + e.message + decodeString(204281180, 204306937, -204300331))
                throw e
            } catch (e: RetryableConnectionException) {
                log.info(decodeString(204281183, -204285969, -204300331) + e.message + decodeString(204281182, 204293392, -204300331))
            } catch (e: CancellationException) {
                log.info(decodeString(204281177, -204302440, -204300331))
                throw e
            } catch (e: Throwable) {
                log.error(decodeString(204281176, -204276098, -204300331), e)
            }
        }
    }

    private suspend fun connectOnEdt(connectionInfoFlow: StateFlow<ConnectionInfo>): Nothing {
        // `ConnectionSession.run` executes on the EDT; the suspending caller waits here until it
        // throws.
        withContext(Dispatchers.EDT) {
            ConnectionSession(serverName, connectionInfoFlow).run()
        }
    }

    private fun writeFingerprintFor(uri: URI) {
        // If the client path cannot be read, a decoded default string is used so the fingerprint
        // can still be written.
        val clientAbsolutePath = runCatching { ClientSettings.clientAbsolutePath() }
            .getOrElse { decodeString(-713211273, 713216782, 713214200) }

        val fingerprint = ClientFingerprint.from(uri, clientAbsolutePath)
        FingerprintJsonManager().writeSessionFingerprint(fingerprint)
    }

    companion object {
        // Maps the first char of an encoded string to the offset of its key
        private val KEY_OFFSETS = intArrayOf(
            154, 203, 162, 65, 175, 231, 169, 123, 22, 121, 200, 184, 19, 177, 209, 34,
            55, 4, 49, 16, 218, 115, 180, 249, 60, 128, 35, 51, 214, 99, 221, 159,
            67, 46, 25, 167, 59, 206, 246, 64, 144, 13, 38, 117, 131, 250, 136, 73,
            85, 68, 86, 235, 9, 107, 36, 157, 106, 130, 178, 110, 182, 245, 216, 179,
            141, 243, 212, 195, 156, 174, 244, 188, 87, 155, 69, 104, 196, 147, 161, 11,
            14, 112, 84, 242, 149, 45, 146, 225, 234, 166, 237, 248, 125, 135, 109, 151,
            233, 58, 126, 6, 29, 47, 79, 217, 80, 132, 137, 181, 48, 204, 24, 224,
            62, 143, 140, 189, 66, 31, 116, 172, 95, 75, 194, 63, 72, 223, 145, 111,
            165, 122, 0, 56, 101, 81, 229, 97, 253, 37, 105, 230, 98, 222, 74, 247,
            153, 215, 54, 176, 160, 77, 103, 71, 254, 252, 213, 183, 3, 232, 240, 23,
            236, 76, 33, 239, 241, 15, 163, 28, 30, 89, 255, 201, 78, 134, 226, 108,
            82, 129, 5, 93, 198, 26, 171, 124, 50, 227, 205, 148, 32, 44, 7, 133,
            207, 91, 164, 199, 100, 40, 41, 185, 138, 127, 158, 251, 102, 168, 113, 190,
            119, 8, 120, 192, 2, 202, 170, 17, 53, 43, 83, 208, 90, 42, 152, 210,
            219, 21, 57, 191, 197, 96, 228, 173, 70, 211, 12, 1, 186, 92, 238, 61,
            187, 118, 142, 20, 220, 150, 52, 10, 114, 94, 88, 139, 18, 39, 27, 193,
        )

        /**
         * The table is built while the companion initializes; its 17 slots must match the size of
         * the cache below and the indices that `decodeString` produces.
         */
        private val encodedStrings: Array<String?> = readStringTable()
        private val decodedStrings = arrayOfNulls<String>(17)

        private val log: Logger = Logger.getInstance(Companion::class.java)

        private fun readStringTable(): Array<String?> {
            val segmentKeys = intArrayOf(120, 18, 109, 23, 41, 69, 103)
            val table = arrayOfNulls<String>(17)
            var count = 0
            // Each blob starts with a segment of fixed length; every later segment is prefixed by its length
            for ((blob, firstLength, mask) in listOf(Triple("", 8, 30), Triple("", 9, 56))) {
                var pos = 0
                var length = firstLength
                while (true) {
                    val segment = blob.substring(pos, pos + length).toCharArray()
                    var j = 0
                    do {
                        // The key cycles through the seven segment keys, so the char at j = 7
                        // reuses `segmentKeys[0]`.
                        segment[j] = (segment[j].code xor (mask xor segmentKeys[j % 7])).toChar()
                        j++
                    } while (j < segment.size)
                    table[count++] = String(segment).intern()
                    pos += length
                    if (pos >= blob.length) break
                    // The char after a segment holds the next segment's length, and `pos++` skips
                    // past it.
                    length = blob[pos].code
                    pos++
                }
            }
            return table
        }

        // Decodes a table entry on first use and caches the result
        private fun decodeString(id: Int, keyBits: Int, seed: Int): String {
            // Only the low 16 bits of the mixed value are kept as the table index.
            val index = (id xor seed xor 0xffff8a80.toInt()) and 0xffff
            decodedStrings[index]?.let { return it }
            val chars = encodedStrings[index]!!.toCharArray()
            // The low byte of the first encoded char selects an offset, and that offset is
            // subtracted from both starting keys.
            val offset = KEY_OFFSETS[chars[0].code and 0xff]
            val mixed = keyBits xor seed
            var evenKey = (mixed and 0xff) - offset
            // Subtraction wraps into 0..255; for example, a low byte of 10 with offset 20 gives
            // -10, which becomes 246.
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
                    // The next key is the old key rotated right by 3 within 8 bits, XORed with the
                    // char just decoded. For key 1, `(1 ushr 3) or (1 shl 5)` is 32. Each key
                    // therefore depends on the earlier decoded chars of the same parity, so chars
                    // must be decoded in order.
                    evenKey = (((evenKey ushr 3) or (evenKey shl 5)) xor chars[i].code) and 0xff
                } else {
                    chars[i] = (chars[i].code xor oddKey).toChar()
                    oddKey = (((oddKey ushr 3) or (oddKey shl 5)) xor chars[i].code) and 0xff
                }
            }
            val decoded = String(chars).intern()
            // Later calls with the same index return this cached instance and skip decoding.
            decodedStrings[index] = decoded
            return decoded
        }
    }
}
