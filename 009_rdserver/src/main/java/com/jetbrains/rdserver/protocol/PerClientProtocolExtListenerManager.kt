package com.jetbrains.rdserver.protocol

import com.intellij.openapi.components.service
import com.jetbrains.rd.ide.model.Solution
import com.jetbrains.rdserver.core.RemoteProjectSessionImpl

/** Starts the delivery of each client session's protocol messages once the session is set up (an application service). */
class PerClientProtocolExtListenerManager {
  /** From now on the models bound to the session's [solution] reach the client. */
  fun startDeliveringMessages(session: RemoteProjectSessionImpl, solution: Solution) {
    session.solution = solution
  }

  companion object {
    @JvmStatic
    fun getInstance(): PerClientProtocolExtListenerManager = service()
  }
}
