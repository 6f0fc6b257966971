/*
 * Collects the client's per-session log directories so they can be added to a log upload. Each
 * directory is sorted by whether the fingerprints recorded in its sessions file match fingerprints
 * the host reports. The directory-name pattern, the entry names and the error message are not
 * literals: decodeString rebuilds them at runtime from strings the companion init block builds
 * once. Results are cached per string, so the rebuild happens at most once for each.
 */
package com.jetbrains.thinclient.diagnostics

import com.intellij.ide.logsUploader.LogProvider
import com.intellij.ide.logsUploader.LogProvider.LogsEntry
import com.intellij.openapi.application.PathManager
import com.intellij.openapi.diagnostic.logger
import com.intellij.openapi.progress.runBlockingCancellable
import com.intellij.openapi.project.Project
import com.jetbrains.codeWithMe.model.codeWithMeDiagnosticsModel
import com.jetbrains.rd.platform.codeWithMe.fingerprint.Fingerprint
import com.jetbrains.rd.platform.codeWithMe.fingerprint.FingerprintJsonManager
import com.jetbrains.thinclient.connection.ThinClientProtocol
import java.nio.file.Path
import kotlin.io.path.name
import kotlin.io.resolve
import kotlin.time.Duration.Companion.seconds
import kotlinx.coroutines.withTimeoutOrNull

/**
 * Logger keyed to the provider class; used here only for the failure branch of
 * getAdditionalLogFiles.
 */
private val LOG = logger<ThinClientLogProvider>()

class ThinClientLogProvider : LogProvider {
  companion object {
    /**
     * Seconds to wait for the host's fingerprint reply; when it runs out, the host fingerprints
     * are null instead of the call blocking indefinitely.
     */
    const val GET_FINGERPRINTS_TIMEOUT = 10

    /**
     * Raw per-string data filled by the init block; decodeString only reads it.
     */
    private val encodedStrings: Array<String?>
    /**
     * Cache of decoded results, one slot per string, filled on first use; its size matches the
     * array built in init.
     */
    private val decodedStrings = arrayOfNulls<String>(5)

    // byte substitution used to derive the masks of an encoded string
    private val substitutionTable = intArrayOf(
      138, 15, 201, 209, 53, 254, 32, 191, 66, 59, 129, 252, 195, 166, 19, 221,
      77, 177, 44, 142, 192, 112, 231, 38, 111, 109, 220, 236, 189, 153, 144, 102,
      40, 137, 91, 248, 72, 116, 207, 185, 206, 43, 190, 46, 11, 224, 75, 86,
      134, 84, 110, 227, 251, 4, 52, 47, 95, 21, 114, 155, 234, 245, 163, 118,
      22, 136, 89, 235, 123, 140, 3, 157, 125, 50, 151, 6, 119, 202, 243, 178,
      115, 55, 7, 164, 239, 2, 83, 150, 203, 63, 71, 73, 8, 23, 250, 126,
      61, 143, 228, 57, 214, 241, 205, 122, 183, 197, 51, 34, 204, 172, 175, 176,
      67, 249, 58, 30, 98, 105, 117, 37, 82, 212, 156, 17, 13, 103, 100, 132,
      208, 181, 16, 127, 223, 9, 133, 107, 174, 171, 244, 159, 54, 35, 247, 200,
      99, 193, 26, 149, 87, 49, 101, 170, 232, 65, 130, 230, 169, 240, 167, 5,
      242, 135, 39, 233, 246, 165, 186, 79, 28, 139, 62, 94, 0, 146, 25, 222,
      106, 162, 215, 29, 179, 198, 113, 237, 253, 148, 56, 229, 88, 90, 18, 69,
      104, 36, 41, 187, 218, 255, 70, 141, 145, 80, 48, 160, 14, 68, 76, 226,
      219, 78, 196, 147, 199, 97, 121, 10, 128, 194, 33, 93, 161, 184, 211, 85,
      81, 188, 131, 45, 24, 173, 154, 74, 27, 31, 42, 108, 92, 20, 168, 225,
      1, 238, 217, 96, 152, 12, 216, 180, 158, 64, 182, 213, 210, 124, 60, 120
    )

    init {
      // split the two encoded blocks into length-prefixed chunks and unmask each one
      val strings = arrayOfNulls<String>(5)
      // Next free slot in strings; chunks from both blocks are stored in the order they are read.
      var count = 0
      var data = ""
      var dataLength = data.length
      // Only the first chunk length is a constant; every later length is read from the character
      // right after the previous chunk, and the offset++ at the top of the loop skips that length
      // character.
      var chunkLength = '5'.code
      var offset = -1
      // Combined with the position masks in unmaskChunk; the second block switches to a different
      // key.
      var key = 44
      var secondBlock = false
      while (true) {
        offset++
        val chunk = data.substring(offset, offset + chunkLength)
        strings[count++] = unmaskChunk(chunk, key)
        offset += chunkLength
        if (offset < dataLength) {
          chunkLength = data[offset].code
          continue
        }
        // The first time a block runs out, the loop restarts on the second block with a fresh
        // offset, length and key; running out of the second block ends it.
        if (secondBlock) break
        data = ""
        dataLength = data.length
        chunkLength = 5
        offset = -1
        key = 67
        secondBlock = true
      }
      encodedStrings = strings
    }

    /**
     * Each character is xored with key xor one of seven position masks that repeat every seven
     * characters; for example, with key 44, index 0 uses 44 xor 57 = 21. Because this is a
     * do-while loop, index 0 is touched before the size check, so the chunk must be non-empty.
     */
    private fun unmaskChunk(chunk: String, key: Int): String {
      val chars = chunk.toCharArray()
      var index = 0
      do {
        val mask = when (index % 7) {
          0 -> 57
          1 -> 81
          2 -> 88
          3 -> 51
          4 -> 55
          5 -> 67
          else -> 86
        }
        chars[index] = (chars[index].code xor (key xor mask)).toChar()
        index++
      } while (index < chars.size)
      return String(chars).intern()
    }

    private fun decodeString(slot: Int, seed: Int, key: Int): String {
      // Folds slot and key into an array index, which must fall in 0..4 or the array access
      // throws.
      val index = (slot xor key xor 0x184f) and 0xffff
      if (decodedStrings[index] == null) {
        val chars = encodedStrings[index]!!.toCharArray()
        // Each mask starts as a key byte minus a shift chosen by the low byte of the first stored
        // character; adding 256 wraps negatives, for example 20 - 30 = -10 becomes 246.
        val shift = substitutionTable[chars[0].code and 0xff]
        val mixed = seed xor key
        var evenMask = (mixed and 0xff) - shift
        if (evenMask < 0) {
          evenMask += 256
        }
        var oddMask = ((mixed and 0xffff) ushr 8) - shift
        if (oddMask < 0) {
          oddMask += 256
        }
        for (i in chars.indices) {
          if (i % 2 == 0) {
            chars[i] = (chars[i].code xor evenMask).toChar()
            // Rotates the byte right by 3 and mixes in the just-decoded character, so each mask
            // depends on the previous output of the same parity; for example, 0x10 becomes 0x02
            // before the xor.
            evenMask = (((evenMask ushr 3) or (evenMask shl 5)) xor chars[i].code) and 0xff
          }
          else {
            chars[i] = (chars[i].code xor oddMask).toChar()
            oddMask = (((oddMask ushr 3) or (oddMask shl 5)) xor chars[i].code) and 0xff
          }
        }
        decodedStrings[index] = String(chars).intern()
      }
      return decodedStrings[index]!!
    }
  }

  override fun getAdditionalLogFiles(project: Project?): List<LogsEntry> {
    // toInt keeps only the low 32 bits of the Long; every decodeString call here passes this same
    // key.
    val stringKey = 64765277515804L.toInt()
    val SESSIONS_DIR_PATTERN = decodeString(1465624740 + 32687, -1465624740 - 24254, stringKey)
    // matches requires the whole directory name to fit the pattern, not just part of it.
    val sessionDirPatternRegexp = Regex(SESSIONS_DIR_PATTERN)

    // the log dir is either a session dir itself or the parent of the session dirs
    val logDir: Path = PathManager.getLogDir()
    val sessionsLogDir: Path?
    val parentLogDir: Path?
    if (logDir.name.matches(sessionDirPatternRegexp)) {
      // log dir is a session dir
      sessionsLogDir = logDir
      // A root log dir has no parent; the !! below then throws, and the catch turns that into an
      // empty result.
      parentLogDir = logDir.parent
    }
    else {
      // log dir holds the session dirs
      sessionsLogDir = null
      parentLogDir = logDir
    }

    try {
      // ask the host side for its list of fingerprints
      val hostReplies = project?.let { runBlockingCancellable { withTimeoutOrNull(GET_FINGERPRINTS_TIMEOUT.seconds) { ThinClientProtocol.forProject(it).codeWithMeDiagnosticsModel.getFingerprints.startSuspending(Unit) } } }
      val hostFingerprints = hostReplies?.fingerprints

      // checking if some of ours fps (stored in sessions.json) is presented on host side,
      // matching fps against the logs of each session
      val relevantDirs = mutableListOf<Path>()
      val otherDirs = mutableListOf<Path>()

      // listFiles returns null when the directory cannot be listed; the parent directory is then
      // returned whole as a single entry.
      val files = parentLogDir!!.toFile().listFiles() ?: return listOf(LogsEntry("", listOf(parentLogDir)))
      for (f in files) {
        if (!f.isDirectory || !f.name.matches(sessionDirPatternRegexp)) {
          // useless file, not a session dir. Discard
          continue
        }
        val sessionsJson = f.resolve(FingerprintJsonManager.SESSIONS_JSON)
        // A session dir without a sessions file gets an empty list, so it can only become relevant
        // through the no-host fallback below.
        val clientFps = sessionsJson.takeIf { it.exists() }?.let {
          FingerprintJsonManager().getFingerprints(it.toPath(), false)
        } ?: run {
          listOf()
        }
        if (hasMatchingFp(clientFps, hostFingerprints)) {
          // log dir is matching
          relevantDirs.add(f.toPath())
        }
        else {
          // no matching fingerprints with host
          if (hostFingerprints == null) {
            // sessionsLogDir is null when the log dir is the parent itself, so in that case no
            // directory matches here.
            val sessionDir = sessionsLogDir?.name
            if (f.name == sessionDir) {
              // without host fingerprints, the current session dir counts as relevant
              relevantDirs.add(f.toPath())
            }
            else {
              otherDirs.add(f.toPath())
            }
          }
          else {
            // A non-null but empty host list also lands here, because hasMatchingFp returns false
            // for it.
            otherDirs.add(f.toPath())
          }
        }
      }

      // Two entries are returned: matching directories first, then all other session directories.
      return listOf(
        LogsEntry(decodeString(1465624740 + 32685, -1465624740 - 32226, stringKey), relevantDirs),
        LogsEntry(decodeString(1465624740 + 32684, 1465624740 + 50755, stringKey), otherDirs)
      )
    }
    catch (e: Exception) {
      // Any exception, from the host request or from reading files, is logged and results in no
      // additional files.
      LOG.error(decodeString(1465624740 + 32691, 1465624740 + 50587, stringKey), e)
      return listOf()
    }
  }

  private fun hasMatchingFp(clientFingerprints: List<Fingerprint>?, hostFingerprints: List<String>?): Boolean {
    // without fingerprints from both sides the session is treated as unrelated
    if (hostFingerprints == null || hostFingerprints.isEmpty()) return false
    if (clientFingerprints == null) return false
    // True when any client fingerprint value appears in the host list; contains scans the whole
    // host list once for each client fingerprint.
    return clientFingerprints.any { hostFingerprints.contains(it.fingerprint) }
  }

}
