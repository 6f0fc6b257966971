/*
 * Sends the relay server's session operations (connect, disconnect, refresh, session and command
 * payloads, one-time token exchange) as typed requests, all addressed to a URI taken from the
 * relay session. Connect, disconnect and refresh need an AuthorizedRelaySession, whose session id
 * and auth token go into their payloads, while token exchange needs a OneTimeTokenRelaySession.
 * Most calls pass through invokeTyped, which turns a 404 reply into LinkNotFoundException. The
 * companion object holds a string table that is built once and then decoded lazily, slot by slot,
 * by decryptString to supply the log and precondition messages.
 */
package com.intellij.cwm.transport.http

import com.intellij.cwm.transport.http.requests.CommandRequest
import com.intellij.cwm.transport.http.requests.ConnectRequest
import com.intellij.cwm.transport.http.requests.DisconnectRequest
import com.intellij.cwm.transport.http.requests.LegacyConnectRequest
import com.intellij.cwm.transport.http.requests.LegacyDisconnectRequest
import com.intellij.cwm.transport.http.requests.RefreshRequest
import com.intellij.cwm.transport.http.requests.RelayRequest
import com.intellij.cwm.transport.http.requests.SessionRequest
import com.intellij.cwm.transport.http.requests.TokenExchangeRequest
import com.intellij.remoteDev.downloader.exceptions.ErrorHttpResponseException
import com.jetbrains.codeWithMe.model.CommandPayload
import com.jetbrains.codeWithMe.model.CommandResult
import com.jetbrains.codeWithMe.model.ConnectPayload
import com.jetbrains.codeWithMe.model.DisconnectPayload
import com.jetbrains.codeWithMe.model.LegacyConnectPayload
import com.jetbrains.codeWithMe.model.LegacyDisconnectPayload
import com.jetbrains.codeWithMe.model.RefreshPayload
import com.jetbrains.codeWithMe.model.RelayIdentifier
import com.jetbrains.codeWithMe.model.RelayTransport
import com.jetbrains.codeWithMe.model.SessionPayload
import com.jetbrains.codeWithMe.model.SessionResult
import com.jetbrains.codeWithMe.model.TokenExchangeResult
import java.io.IOException
import java.net.HttpURLConnection
import java.net.URI

/**
 * HTTP client for the relay server: connects and disconnects clients of a session,
 * refreshes the session and exchanges one-time tokens.
 */
class RelayHttpClient(
  private val session: RelaySession
) : RelayHttpClientBase(session), RelayClient {
  /**
   * The URI is rebuilt from session.serverUrl() on every access, so a changed server URL takes
   * effect on the next request, and a malformed one throws URISyntaxException from the URI
   * constructor.
   */
  override val uri: URI get() = URI(session.serverUrl())

  override fun connect(
    transport: RelayTransport,
    connectionClientId: String,
    connectedClientMoniker: String?,
    connectedUserSubject: String?
  ) {
    // A session of any other type fails here with IllegalArgumentException; the message is decoded
    // only when the check fails.
    require(session is AuthorizedRelaySession) {
      decryptString(559408351, 559403400, 129492704587277L.toInt())
    }
    try {
      val request = ConnectRequest(
        uri,
        ConnectPayload(
          (session as AuthorizedRelaySession).sessionId(),
          session.authToken(),
          transport,
          connectionClientId,
          connectedClientMoniker?.let { RelayIdentifier(it) },
          connectedUserSubject?.let { RelayIdentifier(it) }
        )
      )
      // Only the outcome matters here: the empty response is discarded, and a 404 surfaces as
      // LinkNotFoundException through invokeTyped.
      invokeTyped<EmptyResponse>(request)
    }
    catch (e: IOException) {
      // Falls back to the older connect request.
      logger.info(decryptString(559408344, 559396030, 129492704587277L.toInt()), e)
      val legacyRequest = LegacyConnectRequest(uri, LegacyConnectPayload(transport, connectionClientId))
      // This call sits in a catch block, so its exceptions are not caught by the Throwable handler
      // below and leave connect; it also calls executeRequest directly, so a 404 here is not
      // mapped.
      executeRequest<EmptyResponse>(legacyRequest)
    }
    catch (e: Throwable) {
      // Any non-IO failure of the main request is logged as a warning and swallowed, so the caller
      // sees a normal return.
      logger.warn(decryptString(559408345, 559399307, 129492704587277L.toInt()), e)
    }
  }

  override fun disconnect(
    transport: RelayTransport,
    connectionTimeMs: Long,
    disconnectReason: String,
    connectionClientId: String,
    disconnectedClientMoniker: String?,
    disconnectedUserSubject: String?
  ) {
    require(session is AuthorizedRelaySession) {
      decryptString(1506327214, -1506332887, 131570521813110L.toInt())
    }
    try {
      val request = DisconnectRequest(
        uri,
        DisconnectPayload(
          (session as AuthorizedRelaySession).sessionId(),
          session.authToken(),
          transport,
          connectionTimeMs,
          disconnectReason,
          connectionClientId,
          disconnectedClientMoniker?.let { RelayIdentifier(it) },
          disconnectedUserSubject?.let { RelayIdentifier(it) }
        )
      )
      invokeTyped<EmptyResponse>(request)
    }
    catch (e: IOException) {
      // Falls back to the older disconnect request.
      logger.info(decryptString(1506327213, -1506314492, 131570521813110L.toInt()), e)
      // The legacy payload carries no session id, auth token, moniker or user subject; only the
      // transport, timing, reason and client id reach the server.
      val legacyRequest = LegacyDisconnectRequest(
        uri,
        LegacyDisconnectPayload(transport, connectionTimeMs, disconnectReason, connectionClientId)
      )
      // As in connect, a failure of this fallback request escapes disconnect, because the
      // Throwable handler covers only the main try block.
      executeRequest<EmptyResponse>(legacyRequest)
    }
    catch (e: Throwable) {
      logger.warn(decryptString(1506327212, 1506343648, 131570521813110L.toInt()), e)
    }
  }

  /**
   * Unlike connect or refresh, this does no session type check; the payload is sent as given.
   */
  override fun sendRequest(request: SessionPayload): SessionResult {
    val req = SessionRequest(uri, request)
    return invokeTyped(req)
  }

  override fun sendCommand(request: CommandPayload): CommandResult {
    val req = CommandRequest(uri, request)
    return invokeTyped(req)
  }

  /**
   * Unlike connect and disconnect, refresh has no fallback or catch, so every request failure
   * reaches the caller.
   */
  override fun refresh() {
    require(session is AuthorizedRelaySession) {
      decryptString(-2009483088, 2009476407, 2201032733288L.toInt())
    }
    val request = RefreshRequest(
      uri,
      RefreshPayload(
        (session as AuthorizedRelaySession).sessionId(),
        session.authToken()
      )
    )
    invokeTyped<EmptyResponse>(request)
  }

  override fun exchangeToken(oneTimeToken: String): TokenExchangeResult {
    require(session is OneTimeTokenRelaySession) {
      decryptString(-1794404380, 1794404333, 111602224596282L.toInt())
    }
    val request = TokenExchangeRequest(uri, oneTimeToken)
    // This bypasses invokeTyped, so a 404 arrives as ErrorHttpResponseException rather than
    // LinkNotFoundException; the result is the first component of executeRequest's return value.
    return executeRequest<TokenExchangeResult>(request).first
  }

  /**
   * Inline and reified so that executeRequest learns the concrete response type at each call site;
   * TResp is inferred from the caller's return type.
   */
  private inline fun <reified TResp : Any> invokeTyped(request: RelayRequest): TResp {
    try {
      return executeRequest<TResp>(request).first
    }
    catch (e: ErrorHttpResponseException) {
      // A 404 response is reported as LinkNotFoundException, other errors pass through.
      if (e.responseCode == HttpURLConnection.HTTP_NOT_FOUND) {
        throw LinkNotFoundException(e.presentableMessage, e)
      }
      throw e
    }
  }

  companion object {
    private val encodedStrings: Array<String?>
    private val decodedStrings: Array<String?>

    /**
     * Builds 17 slots from packed text: each chunk's length is read from the character that
     * follows the previous chunk, and each chunk is decoded by unpackString with the current
     * block's key.
     */
    init {
      val strings = arrayOfNulls<String>(17)
      var count = 0
      var packed = ""
      var packedLength = packed.length
      var chunkLength = 13
      var position = -1
      var xorKey = 77
      var lastBlock = false
      while (true) {
        // Position starts at -1, so this step skips the length character; for the first chunk the
        // length comes from chunkLength instead.
        position++
        strings[count++] = unpackString(packed.substring(position, position + chunkLength), xorKey)
        position += chunkLength
        if (position < packedLength) {
          chunkLength = packed[position].code
        }
        else if (lastBlock) {
          break
        }
        else {
          // When the first block runs out, the loop switches once to a second block with its own
          // chunk length and key, and it stops after that block ends.
          packed = ""
          packedLength = packed.length
          chunkLength = 54
          position = -1
          xorKey = 45
          lastBlock = true
        }
      }
      encodedStrings = strings
      // Decoded strings start empty and are filled one slot at a time by decryptString.
      decodedStrings = arrayOfNulls(17)
    }

    /**
     * Each character is XORed with the block key combined with a mask that cycles through seven
     * values by position, so character 7 reuses the mask of character 0.
     */
    private fun unpackString(chunk: String, xorKey: Int): String {
      val chars = chunk.toCharArray()
      var idx = 0
      do {
        val mask = when (idx % 7) {
          0 -> 53
          1 -> 49
          2 -> 115
          3 -> 2
          4 -> 119
          5 -> 30
          else -> 79
        }
        chars[idx] = (chars[idx].code xor (xorKey xor mask)).toChar()
        idx++
      } while (idx < chars.size)
      return String(chars).intern()
    }

    private val DECRYPT_KEYS = intArrayOf(
      192, 77, 214, 37, 126, 220, 60, 171, 169, 193, 139, 53, 32, 189, 190,
      168, 105, 59, 0, 157, 83, 54, 101, 119, 250, 188, 14, 138, 69, 50, 224,
      133, 34, 151, 88, 28, 248, 150, 131, 232, 65, 98, 116, 51, 57, 185, 95,
      81, 243, 238, 186, 161, 159, 108, 179, 40, 122, 215, 31, 93, 23, 2, 41,
      3, 64, 111, 142, 203, 144, 197, 216, 226, 240, 195, 123, 30, 100, 222,
      141, 49, 102, 92, 44, 176, 233, 194, 254, 143, 112, 97, 236, 237, 181,
      128, 12, 74, 184, 205, 239, 13, 45, 104, 15, 25, 164, 17, 207, 8, 191,
      75, 221, 5, 206, 140, 109, 78, 244, 217, 67, 39, 103, 167, 173, 73, 147,
      209, 26, 210, 114, 149, 47, 125, 172, 175, 160, 246, 63, 70, 230, 165,
      153, 4, 162, 22, 43, 61, 80, 86, 29, 135, 10, 16, 11, 247, 118, 124,
      242, 35, 66, 6, 178, 38, 76, 204, 20, 129, 212, 132, 228, 137, 106, 68,
      115, 48, 113, 46, 71, 235, 62, 183, 227, 96, 211, 99, 196, 180, 177, 82,
      166, 152, 200, 155, 24, 253, 201, 198, 255, 145, 241, 219, 85, 89, 79,
      9, 136, 52, 163, 170, 218, 231, 56, 146, 7, 58, 148, 117, 234, 91, 36,
      33, 84, 127, 223, 154, 187, 130, 252, 225, 174, 120, 229, 19, 199, 121,
      27, 1, 208, 110, 18, 55, 251, 245, 94, 42, 21, 202, 182, 90, 72, 158,
      107, 213, 249, 87, 134, 156
    )

    /**
     * Picks a slot from the seeds, decodes it on first use and caches the result, so later calls
     * with the same slot return the cached string.
     */
    private fun decryptString(slotSeed: Int, keySeed: Int, mix: Int): String {
      // Only the low 16 bits are kept, and the result must fall within the 17 slots or the array
      // access throws.
      val index = (slotSeed xor mix xor 0xffff8ad1.toInt()) and 0xFFFF

      if (decodedStrings[index] == null) {
        val encrypted = encodedStrings[index]!!.toCharArray()

        // The low byte of the first encoded character selects an offset in DECRYPT_KEYS, which is
        // subtracted from both key bytes.
        val keyIndex = encrypted[0].code and 0xFF
        val keyOffset = DECRYPT_KEYS[keyIndex]
        val mixedSeed = keySeed xor mix

        // Subtraction wraps modulo 256: for example, a key byte of 10 with offset 20 gives -10,
        // which becomes 246.
        var key1 = (mixedSeed and 0xFF) - keyOffset
        if (key1 < 0) key1 += 256

        var key2 = ((mixedSeed and 0xFFFF) ushr 8) - keyOffset
        if (key2 < 0) key2 += 256

        for (idx in encrypted.indices) {
          val c = encrypted[idx]

          if (idx % 2 == 0) {
            encrypted[idx] = (c.code xor key1).toChar()
            // The key rotates right by 3 within 8 bits and then mixes in the decoded character;
            // for example, key 1 rotates to 32. Even and odd positions each chain their own key.
            key1 = (((key1 ushr 3) or (key1 shl 5)) xor encrypted[idx].code) and 0xFF
          } else {
            encrypted[idx] = (c.code xor key2).toChar()
            key2 = (((key2 ushr 3) or (key2 shl 5)) xor encrypted[idx].code) and 0xFF
          }
        }

        // Interning lets equal decoded strings share one instance.
        decodedStrings[index] = String(encrypted).intern()
      }

      return decodedStrings[index]!!
    }
  }
}
