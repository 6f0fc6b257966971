/*
 * Restricts which mod commands a guest session of a remote backend may run, and passes every other
 * caller straight to the standard executor. Both the interactive and the batch entry points first
 * work out whether the caller is a guest. For a guest they then check the command against an
 * allowlist for that mode. On rejection the base executor receives a prebuilt error command
 * instead of the requested one. Message and registry keys come from a string table in the
 * companion object, which is filled when the class loads and decoded lazily per entry.
 */
package com.jetbrains.rdserver.ui.intentions

import com.intellij.codeWithMe.ClientId
import com.intellij.lang.impl.modcommand.ModCommandExecutorImpl
import com.intellij.modcommand.ActionContext
import com.intellij.modcommand.ModChooseAction
import com.intellij.modcommand.ModCommand
import com.intellij.modcommand.ModCommandExecutor
import com.intellij.modcommand.ModCompositeCommand
import com.intellij.modcommand.ModCopyToClipboard
import com.intellij.modcommand.ModCreateFile
import com.intellij.modcommand.ModDeleteFile
import com.intellij.modcommand.ModDisplayMessage
import com.intellij.modcommand.ModEditOptions
import com.intellij.modcommand.ModHighlight
import com.intellij.modcommand.ModMoveFile
import com.intellij.modcommand.ModNavigate
import com.intellij.modcommand.ModNothing
import com.intellij.modcommand.ModOpenUrl
import com.intellij.modcommand.ModShowConflicts
import com.intellij.modcommand.ModStartRename
import com.intellij.modcommand.ModStartTemplate
import com.intellij.modcommand.ModUpdateFileText
import com.intellij.modcommand.ModUpdateReferences
import com.intellij.modcommand.ModUpdateSystemOptions
import com.intellij.openapi.client.ClientSessionsManager
import com.intellij.openapi.editor.ClientEditorManager
import com.intellij.openapi.editor.Editor
import com.intellij.openapi.util.registry.Registry
import com.jetbrains.rdserver.SplitBackendBundle

/**
 * Customization of backend intention executor.
 */
class RemoteModCommandExecutor : ModCommandExecutorImpl() {
  /**
   * Built once per executor and substituted for any rejected command, so the base executor reports
   * the refusal through its normal error path instead of this class throwing.
   */
  private val commandIsNotAvailable = ModCommand.error(SplitBackendBundle.message(decodeString(-1645233279, -1645220079, 1645237570)))
  /**
   * Read from the registry on every access, so changing the key affects the next command without
   * recreating the executor.
   */
  private val canShowDialog: Boolean
    get() = Registry.`is`(decodeString(-1877488081, -1877489062, 1877483758))

  /**
   * When an editor is given, its owning client decides whose session is checked; hosts and
   * non-guest clients bypass the allowlist entirely.
   */
  override fun executeInteractively(context: ActionContext, command: ModCommand, editor: Editor?) {
    //guests may only run the supported commands
    if (isGuest(editor) && !isAvailableForInteractive(command)) {
      super.executeInteractively(context, commandIsNotAvailable, editor)
    } else {
      super.executeInteractively(context, command, editor)
    }
  }

  /**
   * The when has no else branch, so the compiler requires every ModCommand subtype to be listed,
   * and a new subtype must be classified here. Example: a composite holding a ModNavigate and a
   * ModUpdateSystemOptions yields false. An empty composite yields true, because all() on an empty
   * list is true.
   */
  private fun isAvailableForInteractive(command: ModCommand): Boolean {
    return when (command) {
      is ModCompositeCommand -> command.commands().all {subCommand -> isAvailableForInteractive(subCommand) }
      //to disable system option change
      is ModUpdateSystemOptions -> false
      //available only when enabled in the registry
      is ModShowConflicts, is ModEditOptions -> canShowDialog
      is ModChooseAction, is ModCopyToClipboard, is ModOpenUrl, is ModCreateFile,
      is ModDeleteFile, is ModMoveFile, is ModDisplayMessage,
      is ModHighlight, is ModNavigate, is ModNothing, is ModStartRename,
      is ModStartTemplate, is ModUpdateFileText, is ModUpdateReferences -> true
    }
  }

  /**
   * No editor exists in batch mode, so the guest check relies on the current ClientId alone.
   */
  override fun executeInBatch(context: ActionContext, command: ModCommand): ModCommandExecutor.BatchExecutionResult {
    //guests may only run the supported commands
    return if (isGuest() && !isAvailableForBatch(command)) {
      super.executeInBatch(context, commandIsNotAvailable)
    } else {
      super.executeInBatch(context, command)
    }
  }

  /**
   * Unlike the interactive check, ModShowConflicts and ModEditOptions pass here whatever the
   * registry says. Only system option updates are refused, whether direct or nested at any depth
   * in a composite.
   */
  private fun isAvailableForBatch(command: ModCommand): Boolean {
    return when (command) {
      is ModCompositeCommand -> command.commands().all { subCommand -> isAvailableForBatch(subCommand) }
      is ModUpdateSystemOptions -> false
      is ModShowConflicts, is ModChooseAction, is ModCopyToClipboard, is ModOpenUrl, is ModCreateFile,
      is ModDeleteFile, is ModMoveFile, is ModDisplayMessage, is ModHighlight,
      is ModNavigate, is ModNothing, is ModStartRename, is ModStartTemplate, is ModUpdateFileText, is ModEditOptions,
      is ModUpdateReferences -> true
    }
  }

  /**
   * Uses the client that owns the editor when there is one, otherwise the thread's current client.
   * If that client has no app session, the caller counts as not a guest.
   */
  private fun isGuest(editor: Editor? = null): Boolean {
    val clientId = editor?.let { ClientEditorManager.getClientId(it) } ?: ClientId.current
    return ClientSessionsManager.getAppSession(clientId)?.isGuest ?: false
  }

  private companion object {
    // XOR keys applied by character position while unpacking the string table
    private val CHUNK_KEYS = intArrayOf(121, 67, 6, 105, 41, 82, 1)

    // substitution table selected by the first character of an encoded string
    private val SUBSTITUTION = intArrayOf(
      235, 14, 75, 51, 206, 88, 196, 245, 25, 153, 124, 41, 114, 211, 223, 148,
      12, 202, 234, 86, 143, 154, 159, 55, 195, 172, 43, 214, 101, 6, 42, 87,
      178, 4, 15, 35, 239, 0, 140, 221, 83, 222, 238, 139, 224, 32, 147, 57,
      27, 52, 109, 137, 73, 233, 142, 231, 199, 49, 254, 174, 203, 236, 190, 130,
      226, 171, 38, 64, 188, 98, 47, 36, 218, 103, 106, 76, 97, 33, 56, 40,
      150, 183, 116, 99, 200, 168, 246, 92, 146, 252, 17, 122, 186, 70, 120, 113,
      112, 66, 59, 91, 249, 96, 67, 163, 94, 93, 61, 18, 132, 107, 144, 102,
      152, 251, 138, 253, 157, 160, 230, 192, 215, 164, 131, 110, 141, 133, 117, 126,
      208, 229, 100, 205, 39, 31, 228, 145, 184, 240, 68, 158, 248, 136, 58, 19,
      207, 69, 247, 13, 45, 237, 227, 191, 108, 210, 213, 169, 79, 204, 244, 34,
      219, 20, 9, 11, 89, 24, 44, 185, 71, 209, 8, 115, 104, 127, 179, 105,
      80, 220, 84, 85, 165, 10, 201, 255, 170, 54, 111, 243, 50, 23, 77, 82,
      62, 155, 3, 167, 151, 241, 197, 2, 242, 162, 176, 60, 5, 48, 181, 118,
      128, 194, 1, 72, 121, 216, 81, 29, 217, 156, 135, 129, 180, 161, 225, 175,
      149, 177, 30, 173, 65, 28, 189, 198, 134, 26, 74, 7, 212, 95, 182, 21,
      187, 63, 119, 123, 232, 46, 78, 250, 166, 53, 37, 22, 90, 16, 125, 193
    )

    /**
     * Both tables share the same 11 slot indexes; encodedStrings is filled during initialization
     * and decodedStrings on demand.
     */
    private val encodedStrings = arrayOfNulls<String>(11)
    private val decodedStrings = arrayOfNulls<String>(11)

    init {
      // The second chunk starts at the slot index returned by the first, so their entries never
      // overwrite each other.
      val next = unpackChunk("", 26, 113, 0)
      unpackChunk("", 19, 15, next)
    }

    // Splits a length-prefixed chunk into the encoded string table, returning the next free slot
    private fun unpackChunk(packed: String, firstLength: Int, seed: Int, start: Int): Int {
      // Each entry is XORed character by character with the seed combined with a key chosen by
      // position modulo 7. Example: with seed 113, the character at position 0 is XORed with 113
      // xor 121 = 8.
      var count = start
      var length = firstLength
      var offset = 0
      while (true) {
        val chars = packed.substring(offset, offset + length).toCharArray()
        for (j in chars.indices) {
          chars[j] = (chars[j].code xor (seed xor CHUNK_KEYS[j % 7])).toChar()
        }
        encodedStrings[count++] = String(chars).intern()
        offset += length
        // Reaching or passing the end stops the loop and returns the next free slot; otherwise the
        // single character at offset gives the next entry's length.
        if (offset >= packed.length) {
          return count
        }
        length = packed[offset].code
        offset++
      }
    }

    // Decodes an entry of the string table on first use and caches the result
    private fun decodeString(id: Int, seed: Int, salt: Int): String {
      // Only the low 16 bits of id xor salt xor a fixed mask pick the slot, so all three arguments
      // together address one entry.
      val index = (id xor salt xor 0xffffeec3.toInt()) and 0xffff
      // Cached results are returned directly and are never cleared.
      decodedStrings[index]?.let { return it }
      val chars = encodedStrings[index]!!.toCharArray()
      // The first encoded character, masked to a byte, picks a shift from the substitution table,
      // and the shift is subtracted from each key byte modulo 256. Example: with a low byte of 10
      // and a shift of 30, evenKey becomes 10 - 30 + 256 = 236.
      val shift = SUBSTITUTION[chars[0].code and 0xff]
      val mixed = seed xor salt
      var evenKey = (mixed and 0xff) - shift
      if (evenKey < 0) {
        evenKey += 256
      }
      // The odd key comes from the second byte of the mixed value and wraps the same way.
      var oddKey = ((mixed and 0xffff) ushr 8) - shift
      if (oddKey < 0) {
        oddKey += 256
      }
      // Even and odd positions keep separate running keys. After each character is decoded, its
      // key is rotated right by 3 within a byte and XORed with the decoded character, so each
      // output depends on every earlier character of the same parity.
      for (j in chars.indices) {
        if (j % 2 == 0) {
          chars[j] = (chars[j].code xor evenKey).toChar()
          evenKey = (((evenKey ushr 3) or (evenKey shl 5)) xor chars[j].code) and 0xff
        } else {
          chars[j] = (chars[j].code xor oddKey).toChar()
          oddKey = (((oddKey ushr 3) or (oddKey shl 5)) xor chars[j].code) and 0xff
        }
      }
      val decoded = String(chars).intern()
      decodedStrings[index] = decoded
      return decoded
    }
  }
}
