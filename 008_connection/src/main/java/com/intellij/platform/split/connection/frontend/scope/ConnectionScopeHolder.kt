package com.intellij.platform.split.connection.frontend.scope

import com.intellij.openapi.components.service
import com.jetbrains.rd.platform.codeWithMe.comms.state.ConnectionStateKind
import com.jetbrains.thinclient.connection.state.StateSource
import kotlinx.coroutines.CoroutineName
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.cancel
import java.net.URI

/** The coroutine scope of the client's session with a backend: a new session ends the previous one's work. */
class ConnectionScopeHolder {
  @Volatile
  private var current: CoroutineScope? = null

  /** Starts the session with the backend at [uri]. */
  @Synchronized
  fun session(uri: URI): CoroutineScope {
    current?.cancel()
    return CoroutineScope(SupervisorJob() + Dispatchers.Default + CoroutineName("Session $uri")).also { current = it }
  }

  /** The current session's scope. */
  fun scope(): CoroutineScope = checkNotNull(current) { "No session with a backend" }

  /** Marks the session as connecting (or connected) in the client's connection state. */
  fun setConnecting(connecting: Boolean) {
    StateSource.getInstance().tracker.update(if (connecting) ConnectionStateKind.Connecting else ConnectionStateKind.Connected)
  }

  companion object {
    @JvmStatic
    fun get(): ConnectionScopeHolder = service()
  }
}
