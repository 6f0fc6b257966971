package com.jetbrains.rdserver.session

import com.intellij.cwm.session.guest.GuestSessionService
import com.intellij.openapi.client.ClientSessionsManager
import com.jetbrains.rd.ide.model.Solution
import com.jetbrains.rd.util.lifetime.LifetimeDefinition
import com.jetbrains.rdserver.core.RemoteClientSessionListener
import com.jetbrains.rdserver.core.RemoteProjectSessionImpl

/** Adds the client's project session to the host's sessions and tells the listeners; it ends with [lifetime]. */
internal fun runSession(listener: RemoteClientSessionListener, lifetime: LifetimeDefinition, session: RemoteProjectSessionImpl) {
  ClientSessionsManager.addProjectSession(session)
  listener.sessionStarted(session, lifetime)
}

/** The client has the project: its solution is loaded. */
internal fun deliverSolution(solution: Solution) {
  solution.isLoaded.value = true
}

/**
 * Tells the listeners that the client's session with the project is set up; a guest's connection is reported
 * now, and its disconnection with the duration when the session ends.
 */
internal fun finishSession(listener: RemoteClientSessionListener, lifetime: LifetimeDefinition, session: RemoteProjectSessionImpl, solution: Solution) {
  listener.sessionReady(session, solution)
  if (session.isGuest) {
    val guestSession = session.getService(GuestSessionService::class.java) ?: return
    guestSession.start()
    lifetime.onTermination { guestSession.reportSessionDuration() }
  }
}
