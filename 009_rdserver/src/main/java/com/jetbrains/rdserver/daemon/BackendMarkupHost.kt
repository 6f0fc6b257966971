package com.jetbrains.rdserver.daemon

import com.intellij.openapi.client.ClientAppSession
import com.intellij.openapi.components.service
import com.intellij.openapi.editor.Document
import com.intellij.openapi.editor.Editor
import com.intellij.openapi.project.Project
import com.jetbrains.rd.util.lifetime.Lifetime
import java.util.concurrent.ConcurrentHashMap

/** The markup (highlighting) senders of one remote client (a per-client service), by document and project or by editor. */
class BackendMarkupHost {
  /** Sends the markup of a document or an editor to the client. */
  fun interface MarkupContributor {
    /** Sends the whole markup again, e.g. after the client's copy was reset. */
    fun recoverMarkupState()
  }

  private val contributors = ConcurrentHashMap<Any, MarkupContributor>()

  /** Adds a contributor of the markup of [document] in [project] or of [editor], for as long as [lifetime] lives. */
  fun addContributor(lifetime: Lifetime, contributor: MarkupContributor, document: Document? = null, project: Project? = null,
                     editor: Editor? = null) {
    val key: Any = editor ?: (document to project)
    if (lifetime.onTerminationIfAlive { contributors.remove(key, contributor) }) contributors[key] = contributor
  }

  fun getContributor(document: Document, project: Project): MarkupContributor? = contributors[document to project]

  fun getContributor(editor: Editor): MarkupContributor? = contributors[editor]

  companion object {
    fun getInstance(session: ClientAppSession): BackendMarkupHost = session.service()
  }
}
