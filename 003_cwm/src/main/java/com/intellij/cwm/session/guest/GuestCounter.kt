package com.intellij.cwm.session.guest

import com.intellij.openapi.client.ClientKind
import com.intellij.openapi.client.ClientSessionsManager
import com.intellij.openapi.project.Project

/** Counts the guests of a project (a project service). */
class GuestCounter(private val project: Project) {
  fun currentGuests(): Int = ClientSessionsManager.getProjectSessions(project, ClientKind.GUEST).size
}
