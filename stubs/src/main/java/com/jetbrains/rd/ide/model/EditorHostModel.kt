// Stand-in for the rd protocol models of the IDE: the editors a client has open on the host.
package com.jetbrains.rd.ide.model

import com.jetbrains.rd.framework.IProtocol
import com.jetbrains.rd.framework.impl.RdCall

class EditorHostModel {
  /** The text and caret of the editors, as one patch. */
  val getEditorStates: RdCall<List<TextControlId>, RdPatch> = RdCall()
}

val IProtocol.editorHostModel: EditorHostModel
  get() = getOrCreateExtension(EditorHostModel::class.java) { EditorHostModel() }
