package com.jetbrains.rdserver.undo

import com.intellij.openapi.client.ClientAppSession
import com.intellij.openapi.command.undo.DocumentReference
import com.intellij.openapi.command.undo.UndoManager
import com.intellij.openapi.fileEditor.FileDocumentManager
import com.intellij.openapi.project.Project
import com.jetbrains.rd.ide.model.RdFileId
import com.jetbrains.rdserver.vfs.bind

/** The project's undo manager on the host (it overrides the host's project service); its undo spy mirrors commands to clients. */
class BackendUndoManager(private val project: Project) : UndoManager() {
  /** Set while the host undoes or redoes at a client's request. */
  @Volatile
  var isFrontendRequestProcessing: Boolean = false

  @Volatile
  var undoInProgress: Boolean = false

  @Volatile
  var redoInProgress: Boolean = false

  override fun isUndoInProgress(): Boolean = undoInProgress

  override fun isRedoInProgress(): Boolean = redoInProgress

  /** The id, for [session]'s client, of the file that [reference] changes. */
  fun getFileId(session: ClientAppSession, reference: DocumentReference): RdFileId? {
    val file = reference.file ?: reference.document?.let { FileDocumentManager.getInstance().getFile(it) }
    return file?.bind(session)
  }
}
