/*
 * Keeps RPC calls causally consistent between this client and the server. Outgoing call requests
 * get two meta entries: the client's compressed vector clock and the last queued patch-engine
 * request id. When a call result carries a clock, handling waits until the local database has
 * reached that clock. If the wait times out, the call fails with RpcCausalityTimeout. Meta keys
 * and log text come from decryptString, which decodes entries that init fills once and caches each
 * result per slot.
 */
package com.intellij.platform.kernel.frontend.split

import com.intellij.openapi.application.ApplicationManager
import com.jetbrains.rd.platform.codeWithMe.patchEngine.PatchEngineSynchronizationData
import com.jetbrains.rdclient.client.getFrontendSessionOrNull
import com.jetbrains.rdclient.requests.FrontendAsyncRequestExecutor
import com.jetbrains.rhizomedb.DbContext
import fleet.kernel.TimedOutWaitingForClockException
import fleet.kernel.Transactor
import fleet.kernel.await
import fleet.kernel.db
import fleet.kernel.rebase.clientClock
import fleet.rpc.client.RpcCausalityTimeout
import fleet.rpc.client.RpcInterceptor
import fleet.rpc.core.RpcMessage
import fleet.util.CompressedVectorClock
import fleet.util.WithoutCausalityContextElement
import fleet.util.logging.KLogger
import fleet.util.logging.KLoggers
import kotlin.coroutines.coroutineContext
import kotlinx.serialization.KSerializer
import kotlinx.serialization.builtins.nullable
import kotlinx.serialization.json.Json

/**
 * Asserts that the client has reached the right time point.
 *
 * The guarantee is achieved by synchronizing the client clock with the one of the server by sending it along with call requests.
 * Before a call result is handled the client waits until it reaches the time point sent back by the server.
 * If that is not possible within the time limit the call fails with [RpcCausalityTimeout] opposed to operating on old data.
 */
@Suppress("UNCHECKED_CAST", "NAME_SHADOWING")
object ClientCausalityRequestInterceptor : RpcInterceptor {
    /**
     * Ten slots, filled in order by init, so a slot index from decryptString must fall below ten.
     */
    private val encryptedStrings: Array<String?> = arrayOfNulls(10)
    /**
     * Per-slot cache of decoded text; a slot stays null until decryptString first decodes it.
     */
    private val decryptedStrings: Array<String?> = arrayOfNulls(10)

    init {
        // Two packed literals; each piece is prefixed by its length and masked with the literal's key.
        val pieceMask = intArrayOf(26, 5, 40, 67, 17, 43, 29)
        var count = 0
        // Each triple holds a packed literal, the length of its first piece and the key used for
        // every piece of that literal.
        for ((packed, firstLength, literalKey) in listOf(Triple("", 47, 4), Triple("", 39, 15))) {
            var length = firstLength
            var pos = 0
            while (true) {
                val chars = packed.substring(pos, pos + length).toCharArray()
                for (j in chars.indices) {
                    // Each char is masked with the literal key xor a mask entry chosen by the
                    // char's position modulo seven, so the mask repeats every seven chars.
                    chars[j] = (chars[j].code xor (literalKey xor pieceMask[j % 7])).toChar()
                }
                encryptedStrings[count++] = String(chars).intern()
                pos += length
                if (pos >= packed.length) break
                // After the first piece, each piece's length is stored as one char just before it,
                // and that char is skipped.
                length = packed[pos].code
                pos++
            }
        }
    }

    // Start offsets for string decryption, picked by the first char of the encrypted string.
    private val decryptOffsets = intArrayOf(
        6, 170, 5, 203, 81, 71, 159, 249, 144, 47,
        122, 214, 143, 208, 202, 14, 43, 188, 234, 215,
        237, 120, 63, 52, 225, 8, 128, 76, 172, 192,
        28, 233, 27, 174, 239, 42, 123, 83, 101, 207,
        245, 48, 0, 79, 212, 205, 220, 137, 134, 39,
        235, 168, 178, 187, 114, 45, 9, 243, 155, 176,
        100, 162, 12, 228, 107, 18, 224, 85, 197, 15,
        32, 216, 148, 141, 90, 131, 51, 221, 173, 46,
        54, 236, 19, 182, 113, 88, 84, 4, 127, 91,
        10, 96, 171, 198, 29, 156, 167, 68, 181, 73,
        70, 193, 72, 191, 62, 69, 99, 244, 103, 140,
        154, 108, 242, 152, 200, 104, 180, 105, 55, 50,
        164, 25, 125, 169, 151, 77, 153, 24, 7, 223,
        165, 36, 93, 231, 1, 196, 133, 136, 163, 117,
        246, 252, 61, 109, 241, 130, 65, 92, 95, 30,
        209, 147, 210, 161, 227, 158, 204, 253, 189, 26,
        98, 139, 179, 247, 201, 177, 11, 23, 78, 160,
        58, 74, 102, 38, 218, 251, 146, 121, 60, 255,
        185, 80, 87, 115, 94, 35, 190, 3, 33, 206,
        20, 230, 217, 67, 135, 175, 86, 194, 40, 149,
        226, 59, 232, 16, 238, 126, 111, 157, 119, 22,
        186, 75, 142, 112, 97, 199, 116, 124, 254, 2,
        145, 110, 53, 13, 213, 49, 17, 82, 66, 64,
        183, 132, 211, 41, 240, 150, 37, 106, 229, 195,
        129, 250, 57, 222, 138, 34, 219, 89, 118, 248,
        166, 31, 184, 56, 21, 44
    )

    private fun decryptString(index: Int, seed: Int, key: Int): String {
        // The slot comes from the low 16 bits of index xor key, xor a fixed constant, so different
        // index/key pairs can address the same slot.
        val slot = ((index xor key) and 0xffff) xor 0xdd54
        decryptedStrings[slot]?.let { return it }
        val chars = encryptedStrings[slot]!!.toCharArray()
        // The first char's low byte picks a start offset, which shifts both running keys.
        val offset = decryptOffsets[chars[0].code and 0xff]
        val mixed = seed xor key
        // The even key comes from the low byte of seed xor key, minus the offset, wrapped into
        // 0..255; for example, a low byte of 3 with offset 6 gives -3 + 256 = 253.
        var evenKey = (mixed and 0xff) - offset
        if (evenKey < 0) {
            evenKey += 256
        }
        // The odd key is derived the same way from the second byte.
        var oddKey = ((mixed and 0xffff) ushr 8) - offset
        if (oddKey < 0) {
            oddKey += 256
        }
        for (j in chars.indices) {
            if (j % 2 == 0) {
                chars[j] = (chars[j].code xor evenKey).toChar()
                // The key is rotated right by three bits within a byte and then mixed with the
                // char just decoded, so each even char depends on the earlier even chars.
                evenKey = (((evenKey ushr 3) or (evenKey shl 5)) xor chars[j].code) and 0xff
            }
            else {
                chars[j] = (chars[j].code xor oddKey).toChar()
                oddKey = (((oddKey ushr 3) or (oddKey shl 5)) xor chars[j].code) and 0xff
            }
        }
        val decrypted = String(chars).intern()
        // The result is cached so later calls with the same slot return it without decoding again.
        decryptedStrings[slot] = decrypted
        return decrypted
    }

    /**
     * The clock is added first and the patch-engine data second; each step returns the request
     * unchanged when its data is unavailable.
     */
    override suspend fun interceptCallRequest(request: RpcMessage.CallRequest): RpcMessage.CallRequest {
        /**
         * Adds a client clock field.
         */
        return request.withClock()
            /**
             * Adds information about patch engine synchronization state.
             */
            .withPatchEngine()
    }

    private suspend fun RpcMessage.CallRequest.withClock(): RpcMessage.CallRequest {
        // Coroutines marked with WithoutCausalityContextElement send no clock, so their results
        // are not made to wait on it.
        if (coroutineContext[WithoutCausalityContextElement] != null) {
            return this
        }
        // db() needs a bound DbContext, so an unbound caller sends the request without a clock.
        if (!DbContext.isBound()) {
            return this
        }
        val clientClock = db().clientClock ?: return this
        val clockJson = Json.encodeToJsonElement(clockSerializer, clientClock.compressed())
        return copy(
            meta = meta + (decryptString(1449872667, -1449874022, -1449881522) to clockJson)
        )
    }

    private fun RpcMessage.CallRequest.withPatchEngine(): RpcMessage.CallRequest {
        // Returns the request unchanged when there is no frontend session, when the session is
        // disposed, or when lastQueuedRequest is the -1 marker.
        val lastQueuedRequest = ApplicationManager.getApplication().getFrontendSessionOrNull()
            ?.takeIf { !it.isDisposed }
            ?.let { FrontendAsyncRequestExecutor.getInstance(it).lastQueuedRequest }
            ?.takeIf { it != -1L }
            ?: return this
        val patchEngineSynchronizationData = PatchEngineSynchronizationData(lastQueuedRequest)
        val json = Json.encodeToJsonElement(patchEngineSerializer, patchEngineSynchronizationData)
        return copy(meta = meta + (decryptString(-592646346, -592664964, 592654945) to json))
    }

    override suspend fun interceptCallResult(displayName: String, result: RpcMessage.CallResult) {
        // Results without a clock entry, or whose entry decodes to null, are handled at once with
        // no wait.
        val clockJson = result.meta[decryptString(-1641902337, -1641904413, 1641894831)] ?: return
        val clock = Json.decodeFromJsonElement(clockSerializer, clockJson) ?: return
        if (log.isTraceEnabled) {
            log.trace(decryptString(-1641902338, -1641886225, 1641894831) + coroutineContext[Transactor] +
                      decryptString(-1641902339, -1641893851, 1641894831) + clock)
        }
        try {
            // Suspends until the local database has caught up to the server's clock, so the result
            // is never handled against older data.
            clock.await()
        }
        catch (e: TimedOutWaitingForClockException) {
            log.warn(e) { displayName + decryptString(-1641902340, -1641878871, 1641894831) }
            // The timeout is logged with the call's displayName and rethrown as
            // RpcCausalityTimeout, keeping the original exception as its cause.
            throw RpcCausalityTimeout(decryptString(-1641902349, -1641882264, 1641894831), e)
        }
    }

    private val log: KLogger = KLoggers.logger(ClientCausalityRequestInterceptor::class)

    /**
     * Nullable, so a JSON null clock decodes to null and makes interceptCallResult return early.
     */
    private val clockSerializer: KSerializer<CompressedVectorClock?> = CompressedVectorClock.serializer().nullable

    private val patchEngineSerializer: KSerializer<PatchEngineSynchronizationData?> =
        PatchEngineSynchronizationData.serializer().nullable
}
