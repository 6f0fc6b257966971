package com.jetbrains.rdserver.cef

import com.intellij.codeWithMe.ClientId
import com.intellij.codeWithMe.asContextElement
import com.intellij.openapi.client.ClientAppSession
import com.intellij.openapi.client.ClientSessionsManager
import com.jetbrains.rd.framework.impl.RdTask
import com.jetbrains.rd.ide.model.RdCefBrowser
import com.jetbrains.rd.ide.model.RdCefQueryResponse
import kotlinx.coroutines.launch
import org.cef.browser.CefBrowser

/**
 * The backend's side of an embedded browser shown on the client of [session]: the queries its pages send over [model]
 * go to the handlers of [router], under the client's id, and the resources it asks for are served from their URLs.
 */
class BackendCefBrowser(
  private val session: ClientAppSession,
  private val identifier: Int,
  val model: RdCefBrowser,
  val router: BackendCefMessageRouter,
) : CefBrowser {
  init {
    model.serveResourceRequests()
    model.query.set { lifetime, query ->
      val task = RdTask<RdCefQueryResponse?>()
      lifetime.coroutineScope.launch(session.clientId.asContextElement()) {
        task.set(router.handleQuery(this@BackendCefBrowser, query))
      }
      task
    }
  }

  override fun getIdentifier(): Int = identifier

  override fun toString(): String = "BackendCefBrowser($identifier, ${session.clientId.value})"

  companion object {
    /** The session of the remote client the calling code works for; null under the local client. */
    fun guardToken(): Any? = ClientId.currentOrNull?.takeIf { !it.isLocal }?.let { ClientSessionsManager.getAppSession(it) }
  }
}
