package com.jetbrains.rdserver.actions

import com.intellij.openapi.client.ClientProjectSession
import com.jetbrains.rd.util.lifetime.Lifetime
import com.jetbrains.rdserver.core.RemoteClientSessionListener

/** Starts the action hosts of a remote client when its first session with a project starts. */
class BackendActionsSessionListener : RemoteClientSessionListener {
  override fun sessionStarted(session: ClientProjectSession, lifetime: Lifetime) {
    session.appSession.getService(BackendAsyncActionHost::class.java)
    session.appSession.getService(BackendActionsRegistrationHost::class.java)
  }
}
