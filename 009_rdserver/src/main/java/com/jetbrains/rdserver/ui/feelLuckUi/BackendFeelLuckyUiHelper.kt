package com.jetbrains.rdserver.ui.feelLuckUi

import com.intellij.codeWithMe.ClientId
import com.intellij.openapi.client.ClientAppSession
import com.intellij.openapi.components.service
import com.intellij.openapi.ui.popup.JBPopup

/**
 * Runs what a client asked for ("I feel lucky": at once, from a menu) for that client, with a marker of what it
 * runs, so the UI it opens on the way is known to belong to that request; a component popup may always be opened.
 */
class BackendFeelLuckyUiHelper(private val session: ClientAppSession) {
  private val marker = ThreadLocal<Any?>()

  /** The marker of the client request this thread runs, if any. */
  fun currentMarker(): Any? = marker.get()

  /** Runs [action] for the client, with [token] as the current marker, and gives its result. */
  fun executeWithUiInteractionMarker(token: Any, action: () -> Boolean): Boolean {
    val previous = marker.get()
    marker.set(token)
    try {
      return ClientId.withClientId(session.clientId, action)
    }
    finally {
      marker.set(previous)
    }
  }

  fun <T : JBPopup> allowComponentPopup(create: () -> T): T = create()

  companion object {
    fun getInstance(session: ClientAppSession): BackendFeelLuckyUiHelper = session.service()
  }
}
