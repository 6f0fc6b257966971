package com.jetbrains.rdserver.editors

import com.intellij.openapi.editor.Editor
import com.intellij.openapi.util.Key
import com.jetbrains.rd.ide.model.RdCaretItem
import com.jetbrains.rd.ide.model.TextControlId
import com.jetbrains.rd.ide.requests.PatchEngine

internal val TEXT_CONTROL_ID = Key.create<TextControlId>("TextControlId")

/** Keeps a client's editor in step with the host's through the patch engine. */
class BackendEditorSynchronizer(val editor: Editor, val id: TextControlId, private val engine: PatchEngine) {
  /** Sends the caret in the open patch session. */
  fun sendInitialCaretState() {
    engine.currentChangeScope.pushChange(RdCaretItem(id, editor.caretModel.offset))
  }
}

/** The id of this editor if a remote client has it open. */
fun Editor.getTextControlId(): TextControlId? = getUserData(TEXT_CONTROL_ID)
