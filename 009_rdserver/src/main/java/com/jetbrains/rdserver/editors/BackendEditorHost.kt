/*
 * Answers client requests for the current state of a remote client's editors and keeps a
 * per-client registry of shared editors. BackendEditorHost routes the protocol's getEditorStates
 * call to the top-level getEditorStates, which runs in a coroutine of the patch engine host's
 * scope and completes an RdTask with a patch or a fault. That function has each document and
 * editor synchronizer emit its initial text and caret state into one accumulating patch-engine
 * session, then re-sends markup later on the application thread. registerEditor fills the
 * synchronizer map that the request path and the lookup methods read, and log text and session
 * names come from a string table that is decoded on demand and cached.
 */
package com.jetbrains.rdserver.editors

import com.intellij.openapi.client.ClientAppSession
import com.intellij.openapi.components.service
import com.intellij.openapi.diagnostic.Logger
import com.intellij.openapi.diagnostic.fileLogger
import com.intellij.openapi.diagnostic.getOrLogException
import com.intellij.openapi.editor.Document
import com.intellij.openapi.editor.Editor
import com.intellij.util.application
import com.jetbrains.rd.ide.document.PatchEngineDocumentSynchronizer
import com.jetbrains.rd.ide.model.RdPatch
import com.jetbrains.rd.ide.model.TextControlId
import com.jetbrains.rd.ide.requests.PatchEngine
import com.jetbrains.rd.framework.impl.RdTask
import com.jetbrains.rd.ide.model.editorHostModel
import com.jetbrains.rd.util.lifetime.Lifetime
import com.jetbrains.rdserver.core.protocol
import com.jetbrains.rdserver.requests.BackendPatchEngineHost
import kotlinx.coroutines.launch
import com.jetbrains.rdserver.daemon.BackendMarkupHost
import com.jetbrains.rdserver.document.BackendDocumentHost
import com.jetbrains.rdserver.document.toSynchronizerOrNull
import com.jetbrains.rdserver.requests.getEngine
import java.util.concurrent.ConcurrentHashMap
import java.util.concurrent.atomic.AtomicInteger

// Per-character keys used while unpacking the encoded string table.
private val CHUNK_KEYS = intArrayOf(34, 52, 97, 12, 127, 3, 21)

// Substitution table selected by the first character of an encoded string.
private val KEY_OFFSETS = intArrayOf(
  47, 238, 201, 64, 98, 59, 215, 209, 71, 174, 115, 8, 185, 117, 120, 40,
  140, 0, 3, 219, 46, 122, 165, 138, 189, 92, 97, 222, 50, 83, 30, 5,
  148, 200, 36, 125, 106, 190, 135, 154, 164, 18, 1, 45, 31, 95, 11, 170,
  141, 43, 79, 191, 9, 118, 131, 26, 146, 110, 86, 198, 195, 171, 244, 221,
  116, 56, 100, 231, 104, 224, 236, 214, 143, 234, 42, 112, 33, 155, 226, 168,
  10, 194, 251, 99, 91, 162, 159, 105, 163, 74, 53, 213, 152, 7, 101, 151,
  216, 82, 235, 66, 39, 103, 169, 87, 123, 2, 69, 206, 37, 76, 51, 23,
  142, 109, 102, 38, 19, 32, 15, 241, 173, 4, 27, 147, 243, 114, 57, 60,
  172, 29, 12, 227, 247, 187, 94, 55, 35, 232, 24, 124, 127, 252, 108, 13,
  203, 180, 250, 72, 230, 178, 48, 70, 28, 126, 84, 17, 49, 166, 54, 188,
  160, 145, 85, 89, 65, 52, 158, 58, 207, 202, 149, 175, 129, 210, 176, 81,
  179, 199, 246, 68, 80, 128, 90, 25, 121, 225, 96, 132, 211, 14, 153, 113,
  212, 21, 107, 137, 119, 228, 204, 34, 218, 93, 193, 61, 133, 156, 229, 205,
  249, 248, 139, 111, 237, 130, 144, 161, 73, 240, 254, 196, 184, 62, 220, 67,
  6, 150, 63, 253, 167, 75, 242, 20, 183, 136, 223, 44, 197, 77, 41, 239,
  217, 177, 245, 88, 182, 181, 16, 192, 255, 186, 157, 78, 233, 134, 22, 208,
)

// Unpacks length-prefixed chunks of [data] into [target], starting at [start]; returns the next free slot.
private fun unpackStrings(data: String, firstLength: Int, xorBase: Int, target: Array<String?>, start: Int): Int {
  // count is the next free slot in target. The first chunk's length comes from firstLength, and
  // each later length from the single character just before that chunk.
  var count = start
  var length = firstLength
  var offset = 0
  while (true) {
    val chars = data.substring(offset, offset + length).toCharArray()
    var index = 0
    do {
      // Each character is xored with xorBase combined with a key that cycles every seven
      // positions, so index 8 uses CHUNK_KEYS[1].
      chars[index] = (chars[index].code xor (xorBase xor CHUNK_KEYS[index % 7])).toChar()
      index++
    } while (index < chars.size)
    target[count++] = String(chars).intern()
    offset += length
    // Stops once the read offset reaches the end of data and returns the slot after the last
    // string written, so a second call can continue from there.
    if (offset >= data.length) return count
    length = data[offset].code
    offset++
  }
}

/**
 * Has 17 slots. The second unpack starts at the count returned by the first, so both calls fill
 * one shared table.
 */
private val encodedStrings: Array<String?> = arrayOfNulls<String>(17).also { pool ->
  val count = unpackStrings("", 27, 26, pool, 0)
  unpackStrings("", 13, 74, pool, count)
}

/**
 * A cache that matches encodedStrings slot for slot. Each entry stays null until decryptString
 * first fills it.
 */
private val decodedStrings = arrayOfNulls<String>(17)

internal val LOG: Logger = Logger.getInstance(BackendEditorHost::class.java)

// Decodes an entry of the string table on first use and caches the result.
private fun decryptString(selector: Int, key: Int, seed: Int): String {
  // Only the low 16 bits of selector xor seed xor 0x3fbf pick the slot, so the callers' large
  // negative selectors map onto table indices.
  val index = (selector xor seed xor 0x3fbf) and 0xffff
  decodedStrings[index]?.let { return it }
  val chars = encodedStrings[index]!!.toCharArray()
  // The low byte of the first encoded character picks a value from KEY_OFFSETS, and that value is
  // subtracted from both starting keys.
  val offset = KEY_OFFSETS[chars[0].code and 0xff]
  val mixed = key xor seed
  // The subtraction wraps into 0..255. For example, a low byte of 50 minus an offset of 200 gives
  // -150, which becomes 106.
  var evenKey = (mixed and 0xff) - offset
  if (evenKey < 0) evenKey += 256
  var oddKey = ((mixed and 0xffff) ushr 8) - offset
  if (oddKey < 0) oddKey += 256
  for (i in chars.indices) {
    if (i % 2 == 0) {
      chars[i] = (chars[i].code xor evenKey).toChar()
      // Even and odd positions keep separate keys. After each character, its key is rotated right
      // by three bits within a byte and xored with the character just produced, so each output
      // depends on all earlier characters of the same parity.
      evenKey = (((evenKey ushr 3) or (evenKey shl 5)) xor chars[i].code) and 0xff
    } else {
      chars[i] = (chars[i].code xor oddKey).toChar()
      oddKey = (((oddKey ushr 3) or (oddKey shl 5)) xor chars[i].code) and 0xff
    }
  }
  // The result is interned and stored, so later calls for the same slot return the cached string
  // without decoding again.
  val result = String(chars).intern()
  decodedStrings[index] = result
  return result
}

/**
 * Builds one patch holding the initial text and caret state of the given editors. ids must not be
 * empty.
 */
internal suspend fun getEditorStates(
  session: ClientAppSession,
  ids: List<TextControlId>
): RdPatch {
  // toInt keeps only the low 32 bits of the literal. This seed is mixed into every decryptString
  // call below.
  val seed = 56739445807991L.toInt()
  assert(ids.isNotEmpty()) { decryptString(-1367137080, 1367134003, seed) }
  LOG.warn(decryptString(-1367137079, -1367129503, seed) + session.clientId +
           decryptString(-1367137078, 1367129624, seed) + ids)
  val patch = try {
    val host = BackendEditorHost.getInstance(session)
    val engine = session.getEngine()
    val sessionName = decryptString(-1367137077, 1367128026, seed)
    engine.softAssertThereIsNoActivePatch(decryptString(-1367137076, -1367124674, seed))
    // Remembered so that cleanup closes only sessions opened during this call and leaves a patch
    // that was already active.
    val hadActivePatch = engine.hasActivePatch
    val collectedPatch = try {
      // use closes the accumulating session when the block ends, on error as well.
      engine.openAccumulatingSession(false, sessionName).use { token ->
        val logger = fileLogger()
        // A failure while feeding a synchronizer is logged and swallowed, so the patch still holds
        // whatever was collected before it.
        runCatching {
          with(token.session.changeScope) {
            for (id in ids) {
              // Ids whose document has no synchronizer for this session are skipped. An editor
              // without its own synchronizer still contributes the document text but no caret
              // state.
              val synchronizer = id.documentId.toSynchronizerOrNull(session) ?: continue
              (synchronizer as? PatchEngineDocumentSynchronizer)?.sendInitialTextChange()
              host.tryGetSynchronizer(id)?.sendInitialCaretState()
            }
          }
        }.getOrLogException(logger)
        token.session.buildPatchAndClear()
      }
    } catch (e: Throwable) {
      // Close any session left open by the failed accumulation
      if (!hadActivePatch && engine.hasActivePatch) {
        Logger.getInstance(PatchEngine::class.java).error(decryptString(-1367137087, -1367133275, seed))
        // Closes sessions one at a time until none remain, then rethrows the original error.
        while (engine.hasActivePatch) {
          engine.closeCurrentSession(decryptString(-1367137086, -1367116432, seed) + sessionName)
        }
      }
      throw e
    }
    // The same check after success: any session still open that was not open before is reported
    // and closed.
    if (!hadActivePatch && engine.hasActivePatch) {
      Logger.getInstance(PatchEngine::class.java).error(decryptString(-1367137073, 1367127512, seed))
      while (engine.hasActivePatch) {
        engine.closeCurrentSession(decryptString(-1367137088, 1367135416, seed) + sessionName)
      }
    }
    // Markup recovery is deferred to a later run on the application thread, so it happens after
    // the patch is returned. It is skipped if the client session was disposed in the meantime.
    application.invokeLater {
      if (session.isDisposed) return@invokeLater
      // The sets collapse duplicates, so a document shown in several editors is recovered only
      // once per project session.
      val documents = HashSet<Document>()
      val editors = HashSet<Editor>()
      for (id in ids) {
        val synchronizer = id.documentId.toSynchronizerOrNull(session) ?: continue
        documents.add(synchronizer.document)
        val editorSynchronizer = host.tryGetSynchronizer(id) ?: continue
        editors.add(editorSynchronizer.editor)
      }
      val markupHost = BackendMarkupHost.getInstance(session)
      for (document in documents) {
        for (projectSession in session.projectSessions) {
          markupHost.getContributor(document, projectSession.project)?.recoverMarkupState()
        }
      }
      for (editor in editors) {
        markupHost.getContributor(editor)?.recoverMarkupState()
      }
    }
    collectedPatch
  } catch (e: Throwable) {
    // Logs and rethrows, so the task's failure handler still receives the error.
    LOG.warn(decryptString(-1367137084, 1367114912, seed))
    throw e
  }
  LOG.warn(decryptString(-1367137085, 1367137370, seed))
  return patch
}

/** The editors a remote client has open on the host (a per-client service), by their ids. */
class BackendEditorHost(private val session: ClientAppSession) {
  /**
   * Supplies the serial number in each TextControlId. The first registered editor gets 1.
   */
  private val idCounter = AtomicInteger()
  /**
   * Written by registerEditor and by lifetime termination callbacks, and read from the coroutine
   * launched for protocol requests.
   */
  private val synchronizers = ConcurrentHashMap<TextControlId, BackendEditorSynchronizer>()

  init {
    // The handler returns the task immediately and completes it later from a coroutine, so the
    // protocol call does not block on building the patch.
    session.protocol.editorHostModel.getEditorStates.set { _, ids ->
      RdTask<RdPatch>().also { task ->
        BackendPatchEngineHost.getInstance(session).scope.launch {
          runCatching { getEditorStates(session, ids) }.onSuccess { task.set(it) }.onFailure { task.fault(it) }
        }
      }
    }
  }

  /** Shares [editor] with the client for as long as [lifetime] lives: its document is shared and it gets an id. */
  fun registerEditor(lifetime: Lifetime, editor: Editor): TextControlId {
    val documentId = BackendDocumentHost.getInstance(session).bindDocument(editor.document).documentId
    val id = TextControlId(documentId, idCounter.incrementAndGet())
    val synchronizer = BackendEditorSynchronizer(editor, id, session.getEngine())
    // onTerminationIfAlive registers the cleanup only while the lifetime is alive and reports
    // whether it did. If the lifetime has already ended, the editor is neither stored nor tagged,
    // yet the new id is still returned.
    if (lifetime.onTerminationIfAlive { synchronizers.remove(id); editor.putUserData(TEXT_CONTROL_ID, null) }) {
      synchronizers[id] = synchronizer
      editor.putUserData(TEXT_CONTROL_ID, id)
    }
    return id
  }

  /**
   * Null when the id was never registered or its lifetime has ended.
   */
  fun tryGetSynchronizer(id: TextControlId): BackendEditorSynchronizer? = synchronizers[id]

  /** The client's editor with this id, or null if it is closed or of another client. */
  fun tryGetOwnRemoteEditor(id: TextControlId): Editor? = synchronizers[id]?.editor

  companion object {
    /**
     * Resolves the per-client service instance from the session.
     */
    fun getInstance(session: ClientAppSession): BackendEditorHost = session.service()

    /** The id of [editor] if it is one of [session]'s editors. */
    fun textControlIdForSession(editor: Editor, session: ClientAppSession): TextControlId? =
      getInstance(session).synchronizers.values.firstOrNull { it.editor === editor }?.id
  }
}
