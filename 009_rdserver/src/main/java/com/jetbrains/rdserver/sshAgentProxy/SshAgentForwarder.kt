/*
 * Serves a local SSH agent endpoint (Unix domain socket or Windows named pipe) and answers each
 * request by forwarding it to a remote agent connection. A daemon thread, started by start(),
 * opens the endpoint, completes agentStarted, then accepts clients one at a time. Each client
 * sends length-prefixed frames: processAcceptedIPC splits them and processIncomingMessage decodes
 * each one and writes a length-prefixed reply. The endpoint key is chosen lazily, and the endpoint
 * is closed when the lifetime terminates or the accept loop ends. decryptString supplies log and
 * error text from a table built in the companion initializer and cached after first use.
 */
package com.jetbrains.rdserver.sshAgentProxy

import com.intellij.openapi.diagnostic.getOrLogException
import com.intellij.openapi.diagnostic.logger
import com.intellij.openapi.util.SystemInfoRt
import com.jetbrains.codeWithMe.model.FailureSignRequestResult
import com.jetbrains.codeWithMe.model.RequestIdentitiesArg
import com.jetbrains.codeWithMe.model.SignRequestArg
import com.jetbrains.codeWithMe.model.SuccessSignRequestResult
import com.jetbrains.rd.platform.codeWithMe.sshAgentProxy.SSH_AGENT_COMMAND
import com.jetbrains.rd.platform.codeWithMe.sshAgentProxy.SshAgentConnection
import com.jetbrains.rd.util.lifetime.Lifetime
import com.jetbrains.rd.util.lifetime.isAlive
import java.io.ByteArrayInputStream
import java.io.ByteArrayOutputStream
import java.io.DataInputStream
import java.io.DataOutputStream
import java.io.EOFException
import java.io.IOException
import java.nio.channels.ClosedChannelException
import kotlinx.coroutines.CompletableDeferred
import org.jetbrains.annotations.TestOnly
import kotlin.concurrent.thread

/**
 * Owns one forwarding thread and one IPC endpoint. Construct it, call start() once, and end it by
 * terminating lifetime or calling close(). When ipcKeyToReuse is non-null it is tried as the
 * endpoint key before a fresh one is generated.
 */
class SshAgentForwarder(
  val lifetime: Lifetime,
  private val sshRemoteAgentProxy: SshAgentConnection,
  private val ipcKeyToReuse: String?,
) {
  companion object {
    /**
     * Parallel arrays indexed the same way: encryptedStrings holds the raw entries built in init,
     * and decryptedStrings caches decoded results, filled lazily by decryptString.
     */
    private val encryptedStrings: Array<String?>
    private val decryptedStrings: Array<String?>

    // Builds the table of encoded strings that decryptString reads from.
    init {
      val strings = arrayOfNulls<String>(34)
      var count = 0
      var blob = ""
      var blobLength = blob.length
      var chunkLength = 8
      var position = -1
      var mask = 63
      var secondBlob = false
      // Walks a blob in chunks. Each character is XORed with mask xor a key that cycles through
      // seven values by position, and the character right after a chunk gives the next chunk's
      // length. Once the first blob is used up, the loop runs once more over a second blob with
      // chunk length 16 and mask 127, then stops.
      while (true) {
        position++
        val chunk = blob.substring(position, position + chunkLength).toCharArray()
        var index = 0
        do {
          val blobKey = when (index % 7) {
            0 -> 102
            1 -> 56
            2 -> 16
            3 -> 86
            4 -> 101
            5 -> 43
            else -> 7
          }
          chunk[index] = (chunk[index].code xor (mask xor blobKey)).toChar()
          index++
        } while (index < chunk.size)
        strings[count++] = String(chunk).intern()
        position += chunkLength
        if (position < blobLength) {
          chunkLength = blob[position].code
          continue
        }
        if (secondBlob) break
        secondBlob = true
        blob = ""
        blobLength = blob.length
        chunkLength = 16
        position = -1
        mask = 127
      }
      encryptedStrings = strings
      decryptedStrings = arrayOfNulls(34)
    }

    private val logger = logger<SshAgentForwarder>()
    /**
     * Picks the IPC transport once per process from the OS. On any other OS, class initialization
     * fails with an error, so no forwarder can be built.
     */
    val ipcFactory: SshAgentIpcFactory =
      when {
        SystemInfoRt.isUnix -> UnixDomainSocketAgentIpcFactory()
        SystemInfoRt.isWindows -> WindowsNamedPipeSshAgentIpcFactory()
        else -> error(decryptString(1090310741, 1090302595, 123107737916722L.toInt()))
      }

    /**
     * Maps indexKey xor seed xor 0x746, masked to 16 bits, to a table slot and decodes that slot
     * only on the first request; later calls return the cached string. The first character's low
     * byte selects a shift from the table below. cipherKey xor seed supplies two starting keys:
     * its low byte for even positions and its second byte for odd ones.
     */
    private fun decryptString(indexKey: Int, cipherKey: Int, seed: Int): String {
      val index = (indexKey xor seed xor 0x746) and 0xffff
      if (decryptedStrings[index] == null) {
        val chars = encryptedStrings[index]!!.toCharArray()
        val shift = when (chars[0].code and 0xff) {
          0 -> 187; 1 -> 32; 2 -> 60; 3 -> 134; 4 -> 191; 5 -> 34; 6 -> 161; 7 -> 95; 8 -> 22; 9 -> 246
          10 -> 128; 11 -> 36; 12 -> 102; 13 -> 147; 14 -> 124; 15 -> 51; 16 -> 24; 17 -> 140; 18 -> 157; 19 -> 137
          20 -> 226; 21 -> 242; 22 -> 150; 23 -> 176; 24 -> 240; 25 -> 27; 26 -> 81; 27 -> 84; 28 -> 90; 29 -> 21
          30 -> 53; 31 -> 37; 32 -> 40; 33 -> 189; 34 -> 115; 35 -> 64; 36 -> 112; 37 -> 221; 38 -> 141; 39 -> 212
          40 -> 138; 41 -> 225; 42 -> 44; 43 -> 194; 44 -> 17; 45 -> 29; 46 -> 0; 47 -> 218; 48 -> 47; 49 -> 77
          50 -> 19; 51 -> 255; 52 -> 232; 53 -> 131; 54 -> 74; 55 -> 198; 56 -> 181; 57 -> 203; 58 -> 206; 59 -> 216
          60 -> 253; 61 -> 170; 62 -> 254; 63 -> 169; 64 -> 88; 65 -> 235; 66 -> 201; 67 -> 119; 68 -> 231; 69 -> 151
          70 -> 229; 71 -> 152; 72 -> 106; 73 -> 243; 74 -> 18; 75 -> 75; 76 -> 76; 77 -> 133; 78 -> 251; 79 -> 166
          80 -> 144; 81 -> 205; 82 -> 26; 83 -> 63; 84 -> 118; 85 -> 11; 86 -> 10; 87 -> 28; 88 -> 54; 89 -> 148
          90 -> 236; 91 -> 121; 92 -> 188; 93 -> 162; 94 -> 52; 95 -> 35; 96 -> 154; 97 -> 80; 98 -> 39; 99 -> 224
          100 -> 217; 101 -> 202; 102 -> 237; 103 -> 196; 104 -> 135; 105 -> 120; 106 -> 250; 107 -> 83; 108 -> 57; 109 -> 59
          110 -> 46; 111 -> 23; 112 -> 4; 113 -> 197; 114 -> 149; 115 -> 114; 116 -> 7; 117 -> 92; 118 -> 158; 119 -> 79
          120 -> 69; 121 -> 49; 122 -> 68; 123 -> 61; 124 -> 155; 125 -> 183; 126 -> 180; 127 -> 171; 128 -> 130; 129 -> 168
          130 -> 9; 131 -> 96; 132 -> 67; 133 -> 234; 134 -> 38; 135 -> 192; 136 -> 211; 137 -> 107; 138 -> 97; 139 -> 163
          140 -> 184; 141 -> 215; 142 -> 207; 143 -> 1; 144 -> 129; 145 -> 101; 146 -> 16; 147 -> 165; 148 -> 31; 149 -> 14
          150 -> 12; 151 -> 139; 152 -> 45; 153 -> 244; 154 -> 108; 155 -> 239; 156 -> 220; 157 -> 227; 158 -> 153; 159 -> 43
          160 -> 209; 161 -> 70; 162 -> 173; 163 -> 248; 164 -> 109; 165 -> 33; 166 -> 167; 167 -> 2; 168 -> 56; 169 -> 122
          170 -> 15; 171 -> 98; 172 -> 127; 173 -> 200; 174 -> 193; 175 -> 78; 176 -> 233; 177 -> 132; 178 -> 204; 179 -> 136
          180 -> 123; 181 -> 65; 182 -> 50; 183 -> 116; 184 -> 164; 185 -> 113; 186 -> 143; 187 -> 99; 188 -> 105; 189 -> 13
          190 -> 42; 191 -> 5; 192 -> 125; 193 -> 160; 194 -> 159; 195 -> 93; 196 -> 210; 197 -> 230; 198 -> 126; 199 -> 146
          200 -> 222; 201 -> 145; 202 -> 245; 203 -> 20; 204 -> 6; 205 -> 104; 206 -> 30; 207 -> 41; 208 -> 208; 209 -> 172
          210 -> 71; 211 -> 142; 212 -> 25; 213 -> 117; 214 -> 103; 215 -> 110; 216 -> 195; 217 -> 178; 218 -> 8; 219 -> 241
          220 -> 156; 221 -> 55; 222 -> 219; 223 -> 179; 224 -> 89; 225 -> 66; 226 -> 100; 227 -> 228; 228 -> 186; 229 -> 185
          230 -> 214; 231 -> 58; 232 -> 85; 233 -> 86; 234 -> 182; 235 -> 111; 236 -> 238; 237 -> 91; 238 -> 48; 239 -> 174
          240 -> 175; 241 -> 223; 242 -> 82; 243 -> 177; 244 -> 252; 245 -> 247; 246 -> 73; 247 -> 62; 248 -> 199; 249 -> 249
          250 -> 213; 251 -> 72; 252 -> 94; 253 -> 87; 254 -> 190
          else -> 3
        }
        val mixedKey = cipherKey xor seed
        var evenKey = (mixedKey and 0xff) - shift
        // The subtraction can go negative, so adding 256 wraps it back into byte range: for
        // example, 10 - 60 = -50 becomes 206.
        if (evenKey < 0) evenKey += 256
        var oddKey = ((mixedKey and 0xffff) ushr 8) - shift
        if (oddKey < 0) oddKey += 256
        for (position in chars.indices) {
          if (position % 2 == 0) {
            chars[position] = (chars[position].code xor evenKey).toChar()
            // Each key rotates right by 3 within 8 bits and then absorbs the decoded character, so
            // every output depends on all earlier characters of the same parity. For example, a
            // key of 9 rotates to 33 before the XOR.
            evenKey = (((evenKey ushr 3) or (evenKey shl 5)) xor chars[position].code) and 0xff
          }
          else {
            chars[position] = (chars[position].code xor oddKey).toChar()
            oddKey = (((oddKey ushr 3) or (oddKey shl 5)) xor chars[position].code) and 0xff
          }
        }
        decryptedStrings[index] = String(chars).intern()
      }
      return decryptedStrings[index]!!
    }
  }

  /**
   * The thread is created unstarted so that start() controls when forwarding begins, and as a
   * daemon it does not keep the JVM alive. Any Throwable escaping startForwarding is logged here
   * rather than reaching the thread's default handler.
   */
  private val forwardingThread: Thread = thread(
    start = false, // we explicitly call start in the suspend function
    isDaemon = true,
    name = decryptString(-741957397, 741937176, 110942558267311L.toInt()),
  ) {
    @Suppress("OverrideOnly") try {
      startForwarding()
    }
    catch (e: Throwable) {
      logger.error(decryptString(-2059369541, 2059349449, 119123153552610L.toInt()), e)
    }
  }

  init {
    // Closing on termination lets the accept loop end. close() reads agentIpc, so if the endpoint
    // was never created, termination first creates it and picks ipcKey.
    lifetime.onTermination {
      runCatching { close() }.getOrLogException(logger)
    }
  }

  @Suppress("LazyInitializationWithLifetime")
  val ipcKey: String by lazy {
    if (ipcKeyToReuse != null) {
      if (!ipcFactory.exists(ipcKeyToReuse)) ipcKeyToReuse
      else ipcFactory.generateKey()
    } else ipcFactory.generateKey()
  }

  @Suppress("LazyInitializationWithLifetime")
  private val agentIpc: SshAgentIpc by lazy {
    ipcFactory.create(ipcKey)
  }

  @get:TestOnly
  val sshAgentIpc: SshAgentIpc
    get() = agentIpc

  /**
   * Completed by the forwarding thread right after the endpoint opens, which is the point start()
   * waits for.
   */
  private val agentStarted = CompletableDeferred<Unit>()

  suspend fun start() {
    // The require rejects a call only while the thread is still running.
    require(!forwardingThread.isAlive) { decryptString(-558177553, -558202181, 130008101873079L.toInt()) }
    forwardingThread.start()
    agentStarted.await()
  }

  /**
   * Returns after the thread ends or the timeout passes, without saying which, so check isAlive
   * afterwards. Per Thread.join, a timeout of 0 waits with no limit.
   */
  fun waitFor(timeoutMs: Long) {
    forwardingThread.join(timeoutMs)
  }

  val isAlive: Boolean get() = forwardingThread.isAlive

  @Throws(IOException::class)
  fun close() {
    agentIpc.close()
  }

  /**
   * Runs on forwardingThread. Clients are served one after another on this thread, so a slow
   * remote sign call delays the next accept.
   */
  private fun startForwarding() {
    val stringSeed = 102767007263015L.toInt()
    var completedNormally = false
    try {
      agentIpc.open()
      agentStarted.complete(Unit)
      logger.info(decryptString(1324772962, 1324745355, stringSeed))
      // Stops when the lifetime ends, the endpoint is closed, or an accept or processing step
      // reports ClosedChannelException.
      while (lifetime.isAlive && agentIpc.isOpen()) {
        try {
          // use closes the client's streams after each connection, whatever the outcome.
          agentIpc.accept().use { streams ->
            logger.info(decryptString(1324772965, -1324752176, stringSeed))
            try {
              processAcceptedIPC(streams)
            }
            catch (e: ClosedChannelException) {
              // Rethrown so that the outer catch treats a closed channel as the end of the accept
              // loop rather than a per-client error.
              throw e
            }
            catch (e: Throwable) {
              // Any other client failure is logged, and the loop goes on to accept the next
              // client.
              logger.error(decryptString(1324772964, -1324753235, stringSeed), e)
            }
          }
        }
        catch (e: ClosedChannelException) {
          logger.info(decryptString(1324772967, -1324776647, stringSeed) + agentIpc.key +
                      decryptString(1324772966, -1324750656, stringSeed) + e.message)
          break
        }
      }
      // Reached only when the loop ended without an exception escaping it. The flag selects which
      // log messages the finally block uses.
      completedNormally = true
    }
    catch (e: IOException) {
      logger.error(decryptString(1324772970, -1324752445, stringSeed), e)
    }
    catch (e: Throwable) {
      logger.error(decryptString(1324772974, 1324750690, stringSeed), e)
    }
    finally {
      // Both branches close the endpoint and then run cleanup, differing only in the messages they
      // log. Cleanup runs even if close failed.
      if (completedNormally) {
        try {
          agentIpc.close()
        }
        catch (e: IOException) {
          logger.error(decryptString(1324772969, -1324773300, stringSeed), e)
        }
        logger.trace(decryptString(1324772968, 1324750878, stringSeed) + agentIpc.key)
        try {
          agentIpc.cleanup()
        }
        catch (e: Throwable) {
          logger.warn(decryptString(1324772971, -1324770910, stringSeed) + e.message)
        }
      }
      else {
        try {
          agentIpc.close()
        }
        catch (e: IOException) {
          logger.error(decryptString(1324772973, 1324753856, stringSeed), e)
        }
        logger.trace(decryptString(1324772972, 1324756416, stringSeed) + agentIpc.key)
        try {
          agentIpc.cleanup()
        }
        catch (e: Throwable) {
          logger.warn(decryptString(1324772975, -1324748150, stringSeed) + e.message)
        }
      }
    }
  }

  @Suppress("ExceptionHandledByFramework")
  private fun processAcceptedIPC(streams: SshAgentIpc.Streams) {
    val stringSeed = 38259302065042L.toInt()
    // Each frame is a 4-byte big-endian length followed by that many body bytes. The body gets its
    // own stream so that processIncomingMessage cannot read into the next frame. Closing these
    // wrappers also closes the client's streams.
    DataInputStream(streams.inputStream).use { dataInputStream ->
      DataOutputStream(streams.outputStream).use { dataOutputStream ->
        while (true) {
          try {
            val bodyLength: Int = dataInputStream.readInt()
            if (logger.isTraceEnabled) logger.trace(decryptString(-266607420, 266622760, stringSeed) + bodyLength)
            // readNBytes returns fewer bytes if the client stops early, and a later read in
            // processIncomingMessage can then hit EOFException, ending this client like a normal
            // disconnect. A negative length throws IllegalArgumentException, which lands in the
            // Throwable branch.
            val bodyBytes = dataInputStream.readNBytes(bodyLength)

            DataInputStream(ByteArrayInputStream(bodyBytes)).use { bodyInputStream ->
              processIncomingMessage(bodyInputStream, dataOutputStream)
            }
          }
          catch (e: EOFException) {
            // Reaching EOF at the length read is the normal way a client finishes.
            logger.info(decryptString(-266607419, 266616417, stringSeed))
            break
          }
          catch (e: ClosedChannelException) {
            logger.info(decryptString(-266607418, -266613299, stringSeed))
            throw e // propagate, so the accept loop can exit
          }
          catch (e: Throwable) {
            // Other failures, including exceptions from the remote proxy calls, are logged and end
            // only this client.
            logger.error(decryptString(-266607417, -266612268, stringSeed), e)
            break
          }
        }
      }
    }
  }

  /**
   * Reads a one-byte command from the frame body, dispatches on it, and always sends exactly one
   * length-prefixed reply frame.
   */
  private fun processIncomingMessage(incomingMessageStream: DataInputStream, dataOutputStream: DataOutputStream) {
    val stringSeed = 51852300329976L.toInt()
    val sshAgentCommand = incomingMessageStream.readByte()

    /*
     * We prepare the output message and then write it to dataOutputStream all at once.
     **/
    val outputByteArrayOutputStream = ByteArrayOutputStream()
    // Buffering means the reply length is known before anything is written, so if building the
    // reply throws, nothing reaches the client.
    val outputMessageStream = DataOutputStream(outputByteArrayOutputStream)

    when (sshAgentCommand) {
      SSH_AGENT_COMMAND.SSH_AGENTC_EXTENSION.value -> {
        if (logger.isTraceEnabled) logger.trace(decryptString(-839834454, -839832726, stringSeed))
        // readUTF expects a 2-byte length followed by modified UTF-8. The extension name is used
        // only for tracing, and the request is always answered with failure.
        val extensionType = incomingMessageStream.readUTF()
        if (logger.isTraceEnabled) logger.trace(decryptString(-839834453, 839823142, stringSeed) + extensionType)
        outputMessageStream.writeByte(SSH_AGENT_COMMAND.SSH_AGENT_FAILURE.value.toInt())
      }
      SSH_AGENT_COMMAND.SSH_AGENTC_REQUEST_IDENTITIES.value -> {
        if (logger.isTraceEnabled) logger.trace(decryptString(-839834456, 839832227, stringSeed))
        // A failing proxy call is logged and treated as an empty identity list, so the client gets
        // an identities answer with count 0 instead of a failure.
        val identities = runCatching {
          sshRemoteAgentProxy.requestIdentities(RequestIdentitiesArg(agentIpc.requesterProcessInfo))
        }.onFailure {
          logger.warn(decryptString(-839834455, 839835514, stringSeed), it)
        }.getOrNull() ?: emptyList()
        if (logger.isTraceEnabled) logger.trace(decryptString(-839834458, 839826095, stringSeed))

        // The reply is laid out as the command byte, the key count, then for each key a
        // length-prefixed key blob and a length-prefixed comment. For one 32-byte key with a
        // 5-byte comment, the body is 1 + 4 + 4 + 32 + 4 + 5 = 50 bytes.
        outputMessageStream.writeByte(SSH_AGENT_COMMAND.SSH_AGENT_IDENTITIES_ANSWER.value.toInt())
        outputMessageStream.writeInt(identities.size)
        identities.forEach { (publicKeyBytes, comment) ->
          outputMessageStream.writeInt(publicKeyBytes.size)
          outputMessageStream.write(publicKeyBytes)
          val commentBytes = comment
          outputMessageStream.writeInt(commentBytes.size)
          outputMessageStream.write(commentBytes)
        }
      }
      SSH_AGENT_COMMAND.SSH_AGENTC_SIGN_REQUEST.value -> {
        if (logger.isTraceEnabled) logger.trace(decryptString(-839834457, 839843764, stringSeed))

        // Fields arrive in this order: a length-prefixed key blob, length-prefixed data, then a
        // 4-byte flags value that is passed on as unsigned.
        val keyBlobLength: Int = incomingMessageStream.readInt()
        val keyBlobBytes = incomingMessageStream.readNBytes(keyBlobLength)

        val dataLength = incomingMessageStream.readInt()
        val dataToSignBytes = incomingMessageStream.readNBytes(dataLength)

        val flags = incomingMessageStream.readInt()

        // Exceptions from sign are not caught here. They reach processAcceptedIPC, which logs them
        // and drops the client.
        val signResponse = sshRemoteAgentProxy.sign(SignRequestArg(keyBlobBytes, dataToSignBytes, flags.toUInt(), agentIpc.requesterProcessInfo))
        if (logger.isTraceEnabled) logger.trace(decryptString(-839834460, -839821865, stringSeed))

        when (signResponse) {

          is FailureSignRequestResult -> {
            if (logger.isTraceEnabled) logger.trace(decryptString(-839834462, 839811200, stringSeed))
            outputMessageStream.writeByte(SSH_AGENT_COMMAND.SSH_AGENT_FAILURE.value.toInt())
          }
          is SuccessSignRequestResult -> {
            if (logger.isTraceEnabled) logger.trace(decryptString(-839834459, 839816498, stringSeed))
            outputMessageStream.writeByte(SSH_AGENT_COMMAND.SSH_AGENT_SIGN_RESPONSE.value.toInt())
            outputMessageStream.writeInt(signResponse.signature.size)
            outputMessageStream.write(signResponse.signature)
          }
        }
      }
      else -> {
        // Unrecognized commands write nothing into the buffer, so the reply is a frame of length 0
        // with no command byte.
        if (logger.isTraceEnabled) {
          logger.trace(decryptString(-839834461, -839836248, stringSeed) + sshAgentCommand)
        }
      }
    }
    val outputByteArray = outputByteArrayOutputStream.toByteArray()
    dataOutputStream.writeInt(outputByteArray.size)
    dataOutputStream.write(outputByteArray)
  }
}
