/*
 * Keeps one synchronizer per document shared with a client session, made on first binding and
 * found later by the document or by its numeric id. Both maps are filled in the same
 * computeIfAbsent call, so an id lookup only finds documents already bound.
 */
package com.jetbrains.rdserver.document

import com.intellij.openapi.client.ClientAppSession
import com.intellij.openapi.components.service
import com.intellij.openapi.editor.Document
import com.jetbrains.rd.ide.document.PatchEngineDocumentSynchronizer
import com.jetbrains.rd.ide.model.RdDocumentId
import com.jetbrains.rdserver.requests.getEngine
import java.util.concurrent.ConcurrentHashMap
import java.util.concurrent.atomic.AtomicInteger

/** The documents shared with one remote client (a per-client service), by document and by id. */
class BackendDocumentHost(private val session: ClientAppSession) {
  private val idCounter = AtomicInteger()
  private val byDocument = ConcurrentHashMap<Document, PatchEngineDocumentSynchronizer>()
  private val byId = ConcurrentHashMap<RdDocumentId, PatchEngineDocumentSynchronizer>()

  /** The synchronizer of [document], made (with a new id) when the document is first shared. */
  fun bindDocument(document: Document): PatchEngineDocumentSynchronizer = byDocument.computeIfAbsent(document) {
    // The counter starts at zero, so the first bound document gets id 1 and the next 2; the id map
    // is written inside the compute, so both maps hold the same synchronizer.
    PatchEngineDocumentSynchronizer(document, RdDocumentId(idCounter.incrementAndGet()), session.getEngine()).also { byId[it.documentId] = it }
  }

  fun tryGetSynchronizer(document: Document): PatchEngineDocumentSynchronizer? = byDocument[document]

  fun tryGetSynchronizer(id: RdDocumentId): PatchEngineDocumentSynchronizer? = byId[id]

  companion object {
    fun getInstance(session: ClientAppSession): BackendDocumentHost = session.service()
  }
}

/**
 * Null when this session bound no document with this id.
 */
fun RdDocumentId.toSynchronizerOrNull(session: ClientAppSession): PatchEngineDocumentSynchronizer? =
  BackendDocumentHost.getInstance(session).tryGetSynchronizer(this)
