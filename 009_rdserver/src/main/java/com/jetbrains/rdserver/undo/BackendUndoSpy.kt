/*
 * Mirrors the undo-command activity of one project to every remote client session as patch-engine
 * items. commandStarted opens an accumulating engine session for each remote client and pushes a
 * start descriptor. undoableActionAdded pushes an action descriptor into sessions that already
 * have an open engine session. commandFinished pushes an update and then a finish descriptor, and
 * closes the session. undoRedoPerformed opens and closes a session that carries only a
 * start/finish pair, and a companion string table, decoded on demand, supplies the text prefixes
 * used for names and session details.
 */
package com.jetbrains.rdserver.undo

import com.intellij.codeWithMe.ClientId
import com.intellij.openapi.application.EDT
import com.intellij.openapi.client.ClientAppSession
import com.intellij.openapi.client.ClientKind
import com.intellij.openapi.client.ClientSessionsUtil
import com.intellij.openapi.command.CommandProcessor
import com.intellij.openapi.command.UndoConfirmationPolicy
import com.intellij.openapi.command.impl.UndoSpy
import com.intellij.openapi.command.impl.UndoableActionType
import com.intellij.openapi.command.undo.DocumentReference
import com.intellij.openapi.command.undo.UndoManager
import com.intellij.openapi.command.undo.UndoableAction
import com.intellij.openapi.editor.Document
import com.intellij.openapi.editor.actionSystem.DocCommandGroupId
import com.intellij.openapi.editor.actions.EditorActionUtil
import com.intellij.openapi.fileEditor.FileDocumentManager
import com.intellij.openapi.fileEditor.FileEditor
import com.intellij.openapi.fileEditor.TextEditor
import com.intellij.openapi.project.Project
import com.intellij.util.application
import com.jetbrains.rd.ide.model.RdCmdGroupId
import com.jetbrains.rd.ide.model.RdCmdItem
import com.jetbrains.rd.ide.model.RdDelGroupId
import com.jetbrains.rd.ide.model.RdDocGroupId
import com.jetbrains.rd.ide.model.RdEdtGroupId
import com.jetbrains.rd.ide.model.RdFileId
import com.jetbrains.rd.ide.model.RdIntGroupId
import com.jetbrains.rd.ide.model.RdPatchCmdDescriptorFinish
import com.jetbrains.rd.ide.model.RdPatchCmdDescriptorStart
import com.jetbrains.rd.ide.model.RdPatchCmdDescriptorUpdate
import com.jetbrains.rd.ide.model.RdPatchItem
import com.jetbrains.rd.ide.model.RdPatchUndoableActionUpdate
import com.jetbrains.rd.ide.model.RdStringGroupId
import com.jetbrains.rd.ide.model.RdTrnspGroupId
import com.jetbrains.rd.ide.model.RdUndoGroupId
import com.jetbrains.rd.ide.requests.RdPatchEngine
import com.jetbrains.rd.platform.getOrCreateRdProjectId
import com.jetbrains.rd.util.lifetime.LifetimeDefinition
import com.jetbrains.rdserver.daemon.BackendMarkupSuppressors
import com.jetbrains.rdserver.editors.getTextControlId
import com.jetbrains.rdserver.requests.BackendPatchEngineHost
import com.jetbrains.rdserver.requests.getEngine
import com.jetbrains.rdserver.vfs.bind
import org.jetbrains.annotations.ApiStatus
import kotlinx.coroutines.CoroutineStart
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

/**
 * Every callback first ignores events for any project other than the one given to the constructor.
 */
@ApiStatus.Experimental
class BackendUndoSpy(private val project: Project) : UndoSpy {
  companion object {
    // per-string key seeds, selected by the first encoded character
    private val decodeSeeds: IntArray = intArrayOf(
      154, 250, 248, 217, 122, 199, 129, 188, 75, 128, 56, 134, 82, 13, 160, 195,
      193, 41, 10, 133, 253, 3, 35, 81, 127, 109, 184, 198, 202, 91, 113, 156,
      107, 58, 112, 97, 142, 36, 67, 162, 74, 239, 141, 212, 243, 4, 63, 105,
      103, 130, 147, 179, 19, 46, 86, 14, 28, 145, 190, 79, 171, 247, 106, 131,
      62, 18, 20, 1, 191, 98, 201, 17, 0, 52, 222, 143, 174, 216, 59, 187,
      94, 192, 182, 33, 232, 48, 108, 25, 68, 85, 39, 90, 249, 168, 77, 87,
      166, 114, 176, 110, 123, 167, 32, 206, 118, 226, 42, 242, 196, 73, 215, 234,
      23, 197, 60, 161, 16, 244, 47, 65, 211, 164, 5, 255, 55, 88, 124, 38,
      31, 170, 111, 44, 89, 12, 214, 218, 148, 175, 84, 183, 27, 9, 53, 210,
      121, 43, 50, 64, 136, 120, 93, 138, 11, 96, 157, 80, 139, 146, 57, 233,
      151, 224, 66, 230, 119, 104, 236, 204, 229, 7, 209, 102, 116, 181, 150, 205,
      72, 228, 144, 132, 115, 235, 153, 177, 24, 101, 223, 15, 169, 78, 163, 246,
      237, 219, 2, 200, 180, 149, 241, 189, 34, 203, 49, 22, 83, 173, 61, 245,
      30, 40, 240, 178, 254, 70, 165, 137, 126, 159, 29, 69, 185, 117, 8, 231,
      238, 135, 95, 227, 125, 92, 158, 54, 213, 186, 6, 100, 21, 251, 220, 155,
      76, 140, 194, 221, 207, 252, 152, 37, 208, 51, 71, 45, 99, 26, 225, 172
    )

    /**
     * Encoded table entries that decodeString reads by index; the init block fills them.
     */
    private val strings: Array<String?>

    /**
     * Per-index cache of decoded text, the same size as the table; an entry stays null until its
     * first lookup.
     */
    private val decodedStrings: Array<String?>

    // fills the string table from two encoded blobs of length-prefixed segments
    init {
      // Each segment is XOR-decoded with the current key and a position mask, then stored in the
      // next table slot.
      val table = arrayOfNulls<String>(20)
      var count = 0
      var blob = ""
      var segmentLength = 7
      var key = 38
      var position = -1
      var lastBlob = false
      while (true) {
        position++
        val chars = blob.substring(position, position + segmentLength).toCharArray()
        for (j in chars.indices) {
          // The mask cycles with the character's position modulo 7, so character j becomes c xor
          // key xor mask(j % 7).
          val mask = when (j % 7) {
            0 -> 17
            1 -> 45
            2 -> 44
            3 -> 100
            4 -> 125
            5 -> 113
            else -> 85
          }
          chars[j] = (chars[j].code xor (key xor mask)).toChar()
        }
        table[count++] = String(chars).intern()
        // The character just after a segment holds the next segment's length; the position++ at
        // the loop top then steps past it.
        position += segmentLength
        if (position < blob.length) {
          segmentLength = blob[position].code
          continue
        }
        // The first time the blob is exhausted, the loop switches to the second blob with its own
        // key and first length; the second time, it stops.
        if (lastBlob) break
        blob = ""
        segmentLength = 'P'.code
        key = 71
        // Starting at -1 makes the increment at the loop top land on index 0.
        position = -1
        lastBlob = true
      }
      strings = table
      decodedStrings = arrayOfNulls(20)
    }

    /**
     * Companion initializers run in textual order, so this lookup must stay below the init block
     * that fills the table.
     */
    private val BACKEND_COMMAND_PREFIX: String = decodeString(1790057247, -1790052416, 129573078286406L.toInt())

    // decodes a table entry on first use and caches the result
    private fun decodeString(indexPart: Int, keyPart: Int, shared: Int): String {
      // Only the low 16 bits of indexPart xor shared xor -9398 select the table slot.
      val index = (indexPart xor shared xor -9398) and 0xffff
      if (decodedStrings[index] == null) {
        val chars = strings[index]!!.toCharArray()
        // The low byte of the entry's first encoded character picks the seed from decodeSeeds.
        val seed = decodeSeeds[chars[0].code and 0xff]
        val keySource = keyPart xor shared
        // Both keys are bytes of keySource minus the seed, wrapped into 0..255. For example, a low
        // byte of 5 with seed 10 gives 5 - 10 + 256 = 251.
        var evenKey = (keySource and 0xff) - seed
        if (evenKey < 0) {
          evenKey += 256
        }
        var oddKey = ((keySource and 0xffff) ushr 8) - seed
        if (oddKey < 0) {
          oddKey += 256
        }
        for (j in chars.indices) {
          if (j % 2 == 0) {
            chars[j] = (chars[j].code xor evenKey).toChar()
            // Rotates the key right by 3 within 8 bits and XORs in the character just decoded, so
            // each key depends on all earlier output of the same parity.
            evenKey = (((evenKey ushr 3) or (evenKey shl 5)) xor chars[j].code) and 0xff
          }
          else {
            chars[j] = (chars[j].code xor oddKey).toChar()
            oddKey = (((oddKey ushr 3) or (oddKey shl 5)) xor chars[j].code) and 0xff
          }
        }
        // Caching means later calls with the same index skip decoding entirely.
        decodedStrings[index] = String(chars).intern()
      }
      return decodedStrings[index]!!
    }

  }

  override fun commandStarted(project: Project?, undoConfirmationPolicy: UndoConfirmationPolicy) {
    if (this.project != project) return
    if (isUndoRedoBackendFirstInProgress()) return
    // orEmpty makes a missing command name add nothing to the prefix instead of the text "null".
    val currentCommandName: String = CommandProcessor.getInstance().currentCommandName.orEmpty()
    withStartSession(decodeString(-920281589, -920258110, 77026863760707L.toInt()) + currentCommandName) {
      val rdProjectId = project.getOrCreateRdProjectId()
      // Commands started inside an undo-transparent action are tagged with a transparent group at
      // start. All other commands get their group only in commandFinished.
      val groupId = if (CommandProcessor.getInstance().isUndoTransparentActionInProgress) RdTrnspGroupId() else null
      val descriptor = RdPatchCmdDescriptorStart(decodeString(1804097327, -1804100185, 56464130935919L.toInt()) + currentCommandName,
                                                 groupId,
                                                 rdProjectId)
      // it is the remote session that withStartSession is currently iterating.
      pushChange(it, RdCmdItem(descriptor))
    }
  }

  override fun undoableActionAdded(project: Project?, action: UndoableAction, type: UndoableActionType) {
    if (this.project != project) return
    if (isUndoRedoBackendFirstInProgress()) return
    withSession { session ->
      val afDocBinds: List<RdFileId>? = action.affectedDocuments?.mapNotNull { docRef ->
        getFileId(session, docRef)
      }?.toList()

      // If the action names documents but none of them map to a file id for this session, nothing
      // is sent. A null document list is still sent, as a null list.
      if (afDocBinds != null && afDocBinds.isEmpty()) return@withSession
      val actionDescriptor = RdPatchUndoableActionUpdate(type.toString(), afDocBinds, action.isGlobal, project.getOrCreateRdProjectId())
      pushChange(session, RdCmdItem(actionDescriptor))
    }
  }

  override fun commandFinished(project: Project?, commandName: String?, commandGroupId: Any?, isTransparent: Boolean) {
    if (this.project != project) return
    if (isUndoRedoBackendFirstInProgress()) return
    // Reads the current name from CommandProcessor, while the descriptor below uses the
    // commandName parameter.
    val name = CommandProcessor.getInstance().currentCommandName
    withCloseSession(decodeString(1733930866, 1733921640, 135607563482173L.toInt()) + name) { session ->
      val updateLastChange = RdPatchCmdDescriptorUpdate(decodeString(-1330063146, -1330068827, 744359396240L.toInt()) + commandName, getGroupId(session, commandGroupId, isTransparent), project.getOrCreateRdProjectId())
      // The update must be pushed before the finish descriptor, so the group id is attached to the
      // command before it ends.
      pushChange(session, RdCmdItem(updateLastChange))
      val finish = RdPatchCmdDescriptorFinish(project.getOrCreateRdProjectId())
      pushChange(session, RdCmdItem(finish))
    }
  }

  override fun undoRedoPerformed(project: Project?, editor: FileEditor?, isUndo: Boolean) {
    if (this.project != project) return
    // Skips all work unless backend-first undo is enabled, and also while the undo manager is
    // handling a request from the frontend.
    if (!isBackendFirstUndoSupported()) return
    if (undoManager().isFrontendRequestProcessing) return
    val txtEditor = editor as? TextEditor
    val textControlId = txtEditor?.editor?.getTextControlId()
    // A non-text editor, or a text editor without a text control id, aborts the call. A null
    // editor proceeds with a null id.
    if (editor != null && textControlId == null) {
      return
    }
    val rdProjectId = project.getOrCreateRdProjectId()


    // Start and finish are pushed together, because an undo or redo step carries no individual
    // actions.
    withStartSession(decodeString(960710283, -960724438, 38353097235911L.toInt())) { session ->
      val description = ""
      val rdCmdGroupId = RdUndoGroupId(textControlId, isUndo)
      val descriptor = RdPatchCmdDescriptorStart(description, rdCmdGroupId, rdProjectId)
      pushChange(session, RdCmdItem(descriptor))
      pushChange(session, RdCmdItem(RdPatchCmdDescriptorFinish(rdProjectId)))
    }

    // Closes the session just opened; the empty block pushes nothing more.
    withCloseSession(decodeString(960710282, 960702215, 38353097235911L.toInt())) {}
  }

  /**
   * Intentionally empty; merger flushes produce no patch items.
   */
  override fun commandMergerFlushed(project: Project?) {
  }

  private fun getFileId(session: ClientAppSession, docRef: DocumentReference): RdFileId? {
    return undoManager().getFileId(session, docRef)
  }

  private fun getGroupId(session: ClientAppSession, commandGroupId: Any?, isTransparent: Boolean): RdCmdGroupId? {
    // Branch order matters. Transparency overrides any group object, and the identity checks
    // against the editor's edit and delete groups run before the type checks.
    return when {
      isTransparent -> RdTrnspGroupId()
      commandGroupId === EditorActionUtil.EDIT_COMMAND_GROUP -> RdEdtGroupId()
      commandGroupId === EditorActionUtil.DELETE_COMMAND_GROUP -> RdDelGroupId()
      // Document command groups map to null, the same result as an unknown group type.
      commandGroupId is DocCommandGroupId -> null // document command groups are not sent
      commandGroupId is String -> RdStringGroupId(commandGroupId)
      commandGroupId is Int -> RdIntGroupId(commandGroupId)
      commandGroupId is Document -> getDocumentGroupId(session, commandGroupId)
      else -> null
    }
  }

  private fun getDocumentGroupId(session: ClientAppSession, document: Document): RdDocGroupId? {
    // Yields null when the document has no backing file or the file cannot be bound for this
    // session.
    return FileDocumentManager.getInstance().getFile(document)?.bind(session)?.let(::RdDocGroupId)
  }

  private fun withStartSession(name: String, block: (ClientAppSession) -> Unit) {
    withSession(isStart = true) { session ->
      val operationDetails = session.clientId.let {
        // The details string combines the operation name and the client id. It labels both the
        // engine session and the markup suppression.
        decodeString(530866221, 530848849, 94596123835241L.toInt()) + name + decodeString(530866220, 530869134, 94596123835241L.toInt()) + it
      }
      // UNDISPATCHED runs the body at once in the caller's frame up to its first suspension. This
      // way the session is opened and block has pushed its items before withStartSession returns.
      BackendPatchEngineHost.getInstance(session).scope.launch(Dispatchers.EDT + ClientId.coroutineContext(), CoroutineStart.UNDISPATCHED) {
        // Opens a fresh accumulating session, which the later pushChange calls write into through
        // the engine's current change scope.
        val token: RdPatchEngine.ChangeAccumulatingSessionToken = session.getEngine().openAccumulatingSession(true, operationDetails, session)
        block(session)
        // suppress markup creation until the accumulating session completes
        val definition = LifetimeDefinition()
        // Markup creation for this session stays suppressed until the accumulating session
        // completes. The finally block releases the suppression even if waiting fails or is
        // cancelled.
        try {
          BackendMarkupSuppressors.getInstance(session).globalSuppressor.suppress(definition.lifetime, operationDetails)
          token.session.awaitCompleted()
        }
        finally {
          definition.terminate()
        }
      }
    }
  }

  private fun withCloseSession(name: String, block: (ClientAppSession) -> Unit) {
    withSession { session ->
      block(session)
      val tokenText = session.clientId.let {
        decodeString(-612044153, 612049991, 127148823882205L.toInt()) + name + decodeString(-612044154, -612062143, 127148823882205L.toInt()) + it
      }
      // Closing happens only after block has pushed its final items into the still-open session.
      session.getEngine().closeCurrentSession(tokenText)
    }
  }

  private fun withSession(isStart: Boolean = false, block: (ClientAppSession) -> Unit) {
    // Only REMOTE client sessions are visited. Unless a session is being started, a client without
    // an open engine session is skipped.
    ClientSessionsUtil.forEachSession(application, ClientKind.REMOTE) { session ->
      if (isStart || (session.getEngine() as RdPatchEngine).currentSession != null) {
        block(session)
      }
    }
  }

  private fun pushChange(session: ClientAppSession, step: RdPatchItem) {
    // Items go into whatever change scope the engine currently holds, so a session must already be
    // open.
    session.getEngine().currentChangeScope.pushChange(step)
  }

  private fun isBackendFirstUndoSupported() = false

  private fun undoManager(): BackendUndoManager {
    // The cast throws if the project's undo manager is not a BackendUndoManager.
    return UndoManager.getInstance(project) as BackendUndoManager
  }

  /**
   * Reports progress only when backend-first undo is supported, and then only while an undo or
   * redo is running.
   */
  private fun isUndoRedoBackendFirstInProgress(): Boolean {
    if (!isBackendFirstUndoSupported()) return false
    if (undoManager().isUndoInProgress) return true
    if (undoManager().isRedoInProgress) return true
    return false
  }
}
