/*
 * Routes an external command-line request that names a dialog to a matching IDE action or settings
 * screen, and reports the outcome as a CliResult. execute compares the requested name against
 * strings from decodeString. Three names hand an action id to the starter, one opens the full
 * settings dialog and one opens the plugin configurable, both against the default project. Any
 * other name, or null, shows an error dialog and returns exit code 1. The companion object fills
 * the encoded-string table once in init, and decodeString decodes each entry on first use and
 * caches it.
 */
package com.jetbrains.rdserver.unattendedHost

import com.intellij.CommonBundle
import com.intellij.ide.CliResult
import com.intellij.ide.actions.ShowSettingsUtilImpl
import com.intellij.ide.plugins.PluginManagerConfigurable
import com.intellij.openapi.components.ComponentManagerEx
import com.intellij.openapi.options.ShowSettingsUtil
import com.intellij.openapi.project.ProjectManager
import com.intellij.openapi.ui.Messages
import com.intellij.util.application

internal class ProcessExternalCommandLine(
  private val requestedDialog: String?,
  private val starter: ShowDialogStarter,
) {
  suspend fun execute(): CliResult {
    // A subject `when` compares with equals in branch order, so a null request matches no branch
    // and reaches else.
    when(requestedDialog) {
      decodeString(1301525100 + 42303, 1301525100 + 42114, 92237416096956L.toInt()) -> {
    starter.invokeAction(decodeString(1301525100 + 42292, -1301525100 - 34639, 92237416096956L.toInt()))
    return CliResult.OK
}
      decodeString(1301525100 + 42302, 1301525100 + 36298, 92237416096956L.toInt()) -> {
    starter.invokeAction(decodeString(1301525100 + 42295, 1301525100 + 20846, 92237416096956L.toInt()))
    return CliResult.OK
}
      decodeString(1301525100 + 42301, -1301525100 - 34290, 92237416096956L.toInt()) -> {
    // getServiceAsync suspends, which is why execute is a suspend function; settings open against
    // the default project rather than any open one.
    val project = (application as ComponentManagerEx).getServiceAsync(ProjectManager::class.java).defaultProject
    ShowSettingsUtil.getInstance().showSettingsDialog(project, *ShowSettingsUtilImpl.getConfigurableGroups(project, true))
    return CliResult.OK
}
      decodeString(1301525100 + 42300, 1301525100 + 49540, 92237416096956L.toInt()) -> {
    val project = (application as ComponentManagerEx).getServiceAsync(ProjectManager::class.java).defaultProject
    val configurable = PluginManagerConfigurable()
    // The finally block releases the configurable's UI resources even if editConfigurable throws.
    try {
      ShowSettingsUtil.getInstance().editConfigurable(project, configurable)
    }
    finally {
      configurable.disposeUIResources()
    }
    return CliResult.OK
}
      decodeString(1301525100 + 42305, 1301525100 + 32879, 92237416096956L.toInt()) -> {
    starter.invokeAction(decodeString(1301525100 + 42294, 1301525100 + 34374, 92237416096956L.toInt()))
    return CliResult.OK
}
      else -> {
    // The requested name, or a decoded fallback when it is null, becomes the argument of the
    // bundle message.
    val errorMessage = CodeWithMeUnattendedHostBundle.message(decodeString(1301525100 + 42297, 1301525100 + 48458, 92237416096956L.toInt()), *arrayOf(requestedDialog ?: decodeString(1301525100 + 42296, 1301525100 + 39278, 92237416096956L.toInt())))
    Messages.showErrorDialog(errorMessage, CommonBundle.message(decodeString(1301525100 + 42299, -1301525100 - 24258, 92237416096956L.toInt())))
    // Exit code 1, carrying the same message, tells the caller that the request was not handled.
    return CliResult(1, errorMessage)
}
    }
  }

  companion object {
    // XOR pattern applied per character while unpacking the encoded blocks
    private val BLOCK_KEYS = intArrayOf(99, 53, 38, 26, 13, 31, 23)

    // Lookup table selecting the key offset from the first encoded character
    private val CHAR_KEYS = intArrayOf(83, 128, 141, 163, 118, 137, 225, 175, 72, 198, 251, 80, 210, 39, 117, 196, 188, 62, 25, 235, 217, 104, 8, 68, 121, 130, 134, 115, 203, 176, 164, 26, 35, 60, 145, 98, 172, 109, 2, 241, 211, 22, 254, 29, 204, 240, 247, 160, 77, 11, 92, 244, 205, 7, 66, 250, 229, 178, 181, 214, 155, 91, 253, 99, 173, 88, 243, 93, 78, 113, 149, 46, 238, 6, 154, 34, 52, 170, 245, 107, 81, 18, 112, 187, 129, 183, 223, 79, 139, 119, 89, 1, 227, 3, 56, 67, 195, 105, 226, 102, 216, 103, 120, 143, 201, 33, 252, 159, 19, 40, 9, 249, 74, 200, 153, 206, 185, 100, 73, 61, 37, 43, 189, 48, 84, 49, 76, 230, 156, 158, 135, 57, 213, 5, 161, 131, 231, 71, 69, 191, 224, 144, 30, 58, 148, 180, 219, 55, 101, 31, 193, 220, 239, 50, 15, 124, 232, 126, 167, 140, 242, 255, 44, 236, 202, 116, 59, 36, 234, 63, 114, 14, 182, 179, 122, 28, 197, 82, 111, 221, 165, 184, 222, 138, 168, 142, 110, 47, 147, 207, 150, 96, 171, 151, 27, 106, 32, 87, 17, 208, 23, 177, 194, 53, 133, 162, 97, 94, 90, 209, 86, 146, 228, 64, 237, 42, 190, 41, 13, 38, 108, 70, 45, 186, 4, 136, 21, 127, 24, 212, 12, 0, 132, 192, 218, 51, 152, 125, 215, 75, 65, 10, 248, 123, 95, 20, 166, 233, 174, 246, 199, 85, 157, 54, 16, 169)

    /**
     * Both arrays have 17 slots with shared indices; decodedStrings caches the result for the
     * entry at the same index.
     */
    private val encryptedStrings: Array<String?>
    private val decodedStrings: Array<String?>

    init {
      val strings = arrayOfNulls<String>(17)
      // The returned slot index lets the second block continue filling the array where the first
      // block stopped.
      val next = unpackBlock("", 8, 94, strings, 0)
      unpackBlock("", 2, 114, strings, next)
      encryptedStrings = strings
      decodedStrings = arrayOfNulls(17)
    }

    // Splits a block of length-prefixed chunks into the target array, returns the next free slot
    private fun unpackBlock(data: String, firstLength: Int, seed: Int, target: Array<String?>, start: Int): Int {
      // After each chunk, the next character of data gives the length of the following chunk, so
      // chunks are length-prefixed except the first.
      var count = start
      var length = firstLength
      var position = 0
      while (true) {
        val chars = data.substring(position, position + length).toCharArray()
        var index = 0
        do {
          // The key cycles through BLOCK_KEYS every seven characters; with seed 94, character 8
          // uses 94 xor 53 = 107.
          chars[index] = (chars[index].code xor (seed xor BLOCK_KEYS[index % 7])).toChar()
          index++
        } while (index < chars.size)
        target[count++] = String(chars).intern()
        position += length
        if (position >= data.length) {
          return count
        }
        length = data[position].code
        position++
      }
    }

    // Decodes and caches the string selected by the given keys
    private fun decodeString(selector: Int, keys: Int, salt: Int): String {
      // Only the low 16 bits select the slot, so selector and salt must combine to a value from 0
      // to 16.
      val index = (selector xor salt xor 0xffffb315.toInt()) and 0xffff
      if (decodedStrings[index] == null) {
        val chars = encryptedStrings[index]!!.toCharArray()
        val offset = CHAR_KEYS[chars[0].code and 0xff]
        val mixed = keys xor salt
        // The key offset, taken from the first character, is subtracted modulo 256; for example a
        // low byte of 10 with offset 30 gives -20, then 236.
        var evenKey = (mixed and 0xff) - offset
        if (evenKey < 0) {
          evenKey += 256
        }
        var oddKey = ((mixed and 0xffff) ushr 8) - offset
        if (oddKey < 0) {
          oddKey += 256
        }
        // Even and odd positions keep separate running keys, so each key depends on all earlier
        // characters of its own parity.
        for (i in chars.indices) {
          if (i % 2 == 0) {
            chars[i] = (chars[i].code xor evenKey).toChar()
            // The key is rotated right by 3 within 8 bits, then mixed with the decoded character;
            // key 1 rotates to 32.
            evenKey = (((evenKey ushr 3) or (evenKey shl 5)) xor chars[i].code) and 0xff
          }
          else {
            chars[i] = (chars[i].code xor oddKey).toChar()
            oddKey = (((oddKey ushr 3) or (oddKey shl 5)) xor chars[i].code) and 0xff
          }
        }
        // Storing the result here means that later calls with the same index skip decoding and
        // return the cached string.
        decodedStrings[index] = String(chars).intern()
      }
      return decodedStrings[index]!!
    }
  }
}
