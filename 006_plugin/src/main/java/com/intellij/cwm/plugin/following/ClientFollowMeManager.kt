package com.intellij.cwm.plugin.following

import com.intellij.openapi.client.ClientProjectSession
import com.intellij.openapi.client.ClientSessionsManager
import com.intellij.openapi.components.service

/** One client's view of the project's follow graph (a per-client project service). */
class ClientFollowMeManager(private val session: ClientProjectSession) {
  /** The project sessions of the clients that follow this one. */
  val followerSessions: List<ClientProjectSession>
    get() = FollowMeManager.getInstance(session.project).getFollowers(session.clientId)
      .mapNotNull { ClientSessionsManager.getProjectSession(session.project, it) }

  companion object {
    fun getInstance(session: ClientProjectSession): ClientFollowMeManager = session.service()
  }
}
