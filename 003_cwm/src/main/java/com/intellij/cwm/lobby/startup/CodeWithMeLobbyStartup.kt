/*
 * On project open, runs a one-time lobby bootstrap: if the feature is available and no earlier run
 * has started, it installs the Rd logger factory and reads a port, a host and a file path from
 * system properties. A port makes the project's connection manager connect to that endpoint. A
 * file path makes it clear any existing file there, wait for the lobby settings to finish loading
 * and, for a public lobby, write the server URI from the connection manager into that file. Log
 * text and property keys come from decodeString, which reads the companion's encoded table and
 * caches each result, and any throwable is caught and logged as an error.
 */
package com.intellij.cwm.lobby.startup

import com.intellij.cwm.lobby.core.connection.ConnectionManagerHolder
import com.intellij.cwm.plugin.common.CodeWithMeAvailabilityService
import com.intellij.cwm.plugin.options.CodeWithMeSystemSettings
import com.intellij.cwm.plugin.options.LobbyServerConfiguration
import com.intellij.openapi.components.service
import com.intellij.openapi.diagnostic.Logger
import com.intellij.openapi.project.Project
import com.intellij.openapi.startup.ProjectActivity
import com.intellij.refactoring.rename.inplace.InplaceRefactoring
import com.jetbrains.rd.platform.util.IdeaRdLoggerFactor
import com.jetbrains.rd.util.ILoggerFactory
import com.jetbrains.rd.util.Statics
import kotlinx.coroutines.flow.first
import java.net.URL
import java.nio.file.Files
import java.nio.file.Path
import java.util.concurrent.TimeUnit
import java.util.concurrent.atomic.AtomicBoolean
import kotlin.io.path.exists
import kotlin.io.path.writeText

class CodeWithMeLobbyStartup : ProjectActivity {
  override suspend fun execute(project: Project) {
    // The seed is the low 32 bits of the long literal; decodeString XORs it with each id and key
    // to pick and unmask a string.
    val seed = 105237175915608L.toInt()
    try {
      if (!CodeWithMeAvailabilityService.isAvailable()) {
        return
      }

      // Because started lives in the companion, getAndSet lets the rest run only once per process
      // across all projects, and the flag stays set even if a later step throws.
      if (started.getAndSet(true)) {
        return
      }

      Statics.of(ILoggerFactory::class).push(IdeaRdLoggerFactor)

      InplaceRefactoring.setShowBalloonInHeadlessMode(true)

      val endpointPort = System.getProperty(decodeString(-1887220448, -1887216158, seed))?.toIntOrNull()
      val endpointHost = System.getProperty(decodeString(-1887220447, -1887225556, seed))
      val file = System.getProperty(decodeString(-1887220446, -1887230898, seed))?.let { Path.of(it).toAbsolutePath() }

      // Giving both a port and a file is rejected through error(), which throws
      // IllegalStateException and is handled by the catch at the end.
      if (endpointPort != null && file != null) {
        error(decodeString(-1887220445, 1887221311, seed))
      }

      if (endpointPort != null) {
        LOG.info(decodeString(-1887220444, 1887218792, seed) + endpointPort + decodeString(-1887220443, -1887209602, seed) + endpointHost)
        val connectionManager = ConnectionManagerHolder.getInstance(project)
        // A missing host property falls back to a decoded default host.
        connectionManager.connect(endpointHost ?: decodeString(-1887220442, -1887226788, seed), endpointPort)
      }

      if (file == null) {
        return
      }
      LOG.info(decodeString(-1887220441, -1887224845, seed) + file)

      // An existing file is first moved to a fresh temp file in the same directory and that temp
      // file is deleted, so the path is free before the URI is written later.
      if (file.exists()) {
        LOG.info(file.toString() + decodeString(-1887220440, 1887223775, seed))
        val tempFile = Files.createTempFile(file.parent, "", decodeString(-1887220439, -1887231858, seed)).toAbsolutePath()
        Files.move(file, tempFile)
        LOG.info(decodeString(-1887220436, 1887231761, seed) + file + decodeString(-1887220435, 1887223876, seed) + tempFile)
        Files.delete(tempFile)
        LOG.info(decodeString(-1887220434, -1887232325, seed) + tempFile)
      }

      val settings = service<CodeWithMeSystemSettings>()
      // first suspends until the settings flow emits a value other than Loading.
      val serverConfiguration = settings.currentConfig.first { it != LobbyServerConfiguration.Loading }

      // The Disabled and Enterprise branches end in error(), so only a Public configuration gets
      // the file written.
      when (serverConfiguration) {
        LobbyServerConfiguration.Disabled -> {
          error(decodeString(-1887220430, 1887215060, seed))
        }

        is LobbyServerConfiguration.Enterprise -> {
          error(decodeString(-1887220429, 1887236440, seed))
        }

        is LobbyServerConfiguration.Public -> {
          // When the URL is editable and still equals the default, an error is logged and a
          // different decoded URL is stored through the properties component; the url read on the
          // next line still comes from the configuration already obtained.
          if (serverConfiguration.url.isEditable && serverConfiguration.url.serverURL == CodeWithMeSystemSettings.DEFAULT_LOBBY_URL) {
            LOG.error(decodeString(-1887220428, 1887239738, seed))
            service<CodeWithMeSystemSettings>().setLobbyUrlToPropertiesComponent(URL(decodeString(-1887220424, 1887216733, seed)))
          }

          val url = serverConfiguration.url.serverURL
          LOG.info(decodeString(-1887220422, -1887234317, seed) + url)

          // Blocks for up to one minute for the server URI; a timeout throws TimeoutException,
          // which the catch logs.
          val acquiredUrl = ConnectionManagerHolder.getInstance(project).serverUri().toCompletableFuture().get(1, TimeUnit.MINUTES)
          LOG.info(decodeString(-1887220421, -1887218106, seed) + acquiredUrl + decodeString(-1887220420, 1887218027, seed) + file)
          // writeText creates or overwrites the file with the URI's string form.
          file.writeText(acquiredUrl.toString())
          LOG.info(decodeString(-1887220418, 1887226355, seed) + acquiredUrl + decodeString(-1887220417, -1887226588, seed) + file)
        }

        LobbyServerConfiguration.Loading -> {
          error(decodeString(-1887220423, 1887231036, seed))
        }
      }
    }
    catch (e: Throwable) {
      // Catching Throwable keeps any failure inside the activity; the message and stack trace go
      // to this class's logger.
      Logger.getInstance(javaClass).error(decodeString(-1887220480, 1887219297, seed) + e.message, e)
    }
  }

  /**
   * Holds process-wide state: the key tables, the encoded and decoded string arrays, three decoded
   * keys, the logger and the started flag. Declaration order matters, because the key tables and
   * encodedStrings must be initialized before the key fields call decodeString.
   */
  companion object {
    // Per-position XOR keys used when unpacking the string blobs
    private val SEGMENT_KEYS = intArrayOf(84, 104, 24, 6, 34, 124, 120)

    // Key offsets selected by the low byte of an encoded string's first character
    private val STRING_KEY_TABLE = intArrayOf(
      17, 3, 40, 37, 102, 121, 175, 23, 7, 231,
      42, 161, 205, 71, 5, 152, 101, 11, 61, 245,
      229, 22, 212, 219, 32, 53, 167, 173, 52, 174,
      73, 242, 100, 138, 136, 82, 8, 6, 166, 75,
      120, 48, 232, 109, 238, 16, 114, 203, 228, 211,
      252, 160, 216, 171, 60, 24, 49, 88, 13, 217,
      134, 56, 183, 117, 28, 187, 68, 90, 225, 89,
      204, 154, 201, 147, 112, 191, 148, 47, 43, 57,
      186, 83, 33, 29, 94, 80, 124, 92, 62, 126,
      185, 63, 237, 25, 34, 119, 222, 246, 26, 108,
      200, 130, 64, 240, 99, 78, 162, 195, 209, 76,
      113, 4, 143, 79, 165, 18, 254, 158, 182, 103,
      44, 244, 93, 115, 146, 38, 210, 118, 9, 67,
      0, 172, 164, 70, 45, 224, 178, 36, 133, 86,
      236, 72, 227, 129, 142, 31, 131, 213, 96, 215,
      196, 235, 19, 181, 104, 27, 97, 202, 250, 253,
      91, 10, 77, 247, 111, 1, 41, 135, 127, 95,
      226, 176, 221, 230, 159, 74, 241, 55, 153, 214,
      132, 180, 35, 144, 81, 51, 50, 218, 87, 193,
      14, 123, 125, 46, 155, 59, 30, 20, 249, 170,
      149, 139, 107, 168, 251, 58, 234, 189, 141, 137,
      85, 128, 255, 157, 21, 190, 206, 207, 179, 233,
      84, 188, 140, 169, 54, 192, 12, 194, 151, 106,
      39, 116, 65, 2, 156, 248, 208, 69, 98, 198,
      239, 110, 220, 184, 150, 105, 223, 122, 243, 199,
      66, 177, 15, 197, 145, 163
    )

    private val encodedStrings: Array<String?> = unpackStrings()

    /**
     * Slots are filled lazily by decodeString; the size matches the encoded table, and an index
     * comes from the low 16 bits of the mixed id.
     */
    private val decodedStrings: Array<String?> = arrayOfNulls(38)

    @JvmField
    val lobbyPortKey: String = decodeString(1930576162, 1930570046, 103339277539449L.toInt())

    @JvmField
    val lobbyHostKey: String = decodeString(1930576165, 1930574580, 103339277539449L.toInt())

    private val lobbyUrlKey: String = decodeString(1930576164, -1930581156, 103339277539449L.toInt())

    private val LOG: Logger = Logger.getInstance(CodeWithMeLobbyStartup::class.java)

    /**
     * A single flag shared by every project in the process.
     */
    private val started: AtomicBoolean = AtomicBoolean(false)

    // Each blob is a run of length-prefixed segments; the first segment's length is given separately
    private fun unpackStrings(): Array<String?> {
      // Segments from both blobs fill this one array in order, so the second blob's strings
      // continue at the index after the first blob's last one.
      val strings = arrayOfNulls<String>(38)
      var count = 0
      for ((blob, firstLength, blobKey) in listOf(Triple("", 43, 122), Triple("", 28, 7))) {
        var length = firstLength
        var position = 0
        while (true) {
          val chars = blob.substring(position, position + length).toCharArray()
          for (i in chars.indices) {
            // Each char is XORed with the blob key combined with SEGMENT_KEYS cycled by position
            // modulo 7; with blobKey 122, the first char uses 122 xor 84 = 46.
            chars[i] = (chars[i].code xor (blobKey xor SEGMENT_KEYS[i % 7])).toChar()
          }
          strings[count++] = String(chars).intern()
          position += length
          // After each segment, the next char holds the following segment's length; reaching the
          // blob end stops the loop.
          if (position >= blob.length) {
            break
          }
          length = blob[position].code
          position++
        }
      }
      return strings
    }

    // Decodes an encoded string on first use and caches the result
    private fun decodeString(id: Int, key: Int, seed: Int): String {
      // The index is id xor seed xor a fixed mask, cut to the low 16 bits.
      val index = (id xor seed xor 0xffff9978.toInt()) and 0xffff
      decodedStrings[index]?.let { return it }
      val chars = encodedStrings[index]!!.toCharArray()
      // The offset is looked up by the low byte of the first encoded char and is subtracted from
      // both starting keys.
      val offset = STRING_KEY_TABLE[chars[0].code and 0xff]
      val mixed = key xor seed
      // Even positions start from the low byte of key xor seed and odd positions from the next
      // byte, each minus the offset and wrapped into 0..255; a byte of 10 with offset 17 gives 10
      // - 17 + 256 = 249.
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
          // After each char the key is rotated right by 3 within 8 bits and XORed with the decoded
          // char, so each output char depends on all earlier chars of the same parity.
          evenKey = ((evenKey ushr 3 or (evenKey shl 5)) xor chars[i].code) and 0xff
        }
        else {
          chars[i] = (chars[i].code xor oddKey).toChar()
          oddKey = ((oddKey ushr 3 or (oddKey shl 5)) xor chars[i].code) and 0xff
        }
      }
      // Interning and caching mean later calls with the same index return this same instance
      // without decoding again.
      val decoded = String(chars).intern()
      decodedStrings[index] = decoded
      return decoded
    }
  }
}
