package com.jetbrains.rdserver.core

import com.intellij.openapi.client.ClientProjectSession
import com.intellij.util.messages.Topic
import com.jetbrains.rd.ide.model.Solution
import com.jetbrains.rd.util.lifetime.Lifetime

/** Hears of remote clients' sessions with projects (an application message bus topic). */
interface RemoteClientSessionListener {
  /** A client's session with a project has started; it ends with [lifetime]. */
  fun sessionStarted(session: ClientProjectSession, lifetime: Lifetime) {}

  /** A client's session with a project is set up: the client has the [solution] and its services are loaded. */
  fun sessionReady(session: ClientProjectSession, solution: Solution) {}

  companion object {
    @JvmField
    val TOPIC: Topic<RemoteClientSessionListener> = Topic(RemoteClientSessionListener::class.java)
  }
}
