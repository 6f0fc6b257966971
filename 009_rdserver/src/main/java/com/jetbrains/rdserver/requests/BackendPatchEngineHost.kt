package com.jetbrains.rdserver.requests

import com.intellij.openapi.client.ClientAppSession
import com.intellij.openapi.components.service
import com.jetbrains.rd.ide.requests.PatchEngine
import com.jetbrains.rd.ide.requests.RdPatchEngine
import com.jetbrains.rd.platform.util.idea.LifetimedService

/** The patch engine of one remote client (a per-client service), and the scope its sessions run in. */
class BackendPatchEngineHost : LifetimedService() {
  val engine: RdPatchEngine = RdPatchEngine()

  /** Ends with the client's session. */
  val scope = serviceLifetime.coroutineScope

  companion object {
    fun getInstance(session: ClientAppSession): BackendPatchEngineHost = session.service()
  }
}

fun ClientAppSession.getEngine(): PatchEngine = BackendPatchEngineHost.getInstance(this).engine
