package com.jetbrains.rdserver.debugger

import com.intellij.openapi.client.ClientAppSession
import com.intellij.openapi.util.registry.Registry

object BackendDebuggerHost {
  /** Whether this client's debugger tool window is drawn through Lux instead of the client's own. */
  fun useLuxDebugger(session: ClientAppSession): Boolean = session.isController && Registry.`is`("rdserver.debugger.lux", false)
}
