// Stand-in for the rd platform: keeps a document in step with its copy on a client through the patch engine.
package com.jetbrains.rd.ide.document

import com.intellij.openapi.editor.Document
import com.jetbrains.rd.ide.model.RdDocumentId
import com.jetbrains.rd.ide.model.RdDocumentTextItem
import com.jetbrains.rd.ide.requests.PatchEngine

class PatchEngineDocumentSynchronizer(val document: Document, val documentId: RdDocumentId, private val engine: PatchEngine) {
  /** Sends the whole text in the open patch session. */
  fun sendInitialTextChange() {
    engine.currentChangeScope.pushChange(RdDocumentTextItem(documentId, document.text))
  }
}
