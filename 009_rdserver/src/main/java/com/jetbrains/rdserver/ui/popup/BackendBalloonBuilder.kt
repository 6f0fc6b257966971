package com.jetbrains.rdserver.ui.popup

import com.intellij.codeWithMe.ClientId
import com.intellij.openapi.client.ClientSessionsManager
import com.intellij.openapi.ui.popup.Balloon
import com.intellij.openapi.ui.popup.BalloonBuilder
import com.intellij.ui.BalloonImpl
import com.jetbrains.rdserver.ui.popup.settings.RdBalloonSettings
import javax.swing.JComponent

/** Builds a balloon: for a remote client, one shown on that client; for the local user, the host's own. */
class BackendBalloonBuilder(private val content: JComponent) : BalloonBuilder {
  private var title: String? = null

  override fun setTitle(title: String?): BalloonBuilder {
    this.title = title
    return this
  }

  override fun createBalloon(): Balloon {
    val session = ClientSessionsManager.getAppSession(ClientId.current)
    if (session == null || !session.isRemote) return BalloonImpl(content).apply { setTitle(title) }
    return RdBalloon(session, RdBalloonSettings(content).apply { setTitle(title) })
  }
}
