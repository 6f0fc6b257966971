package com.jetbrains.thinclient.connection.state

import com.intellij.openapi.components.service
import com.intellij.platform.split.connection.T.S
import com.intellij.platform.split.connection.T.X
import com.intellij.platform.split.connection.T.Y
import com.jetbrains.rd.platform.codeWithMe.comms.state.ConnectionStateKind
import com.jetbrains.thinclient.connection.ConnectionInfo
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.first

/** The client's connection to its backend and the state it is in. */
class StateSource {
  /** The client's current connection. */
  lateinit var connection: Y

  val tracker: ConnectionStateTracker = ConnectionStateTracker()

  /** The endpoints of the current connection: a new link moves it. */
  @Volatile
  var endpoints: StateFlow<ConnectionInfo>? = null

  /** Whether the current connection is connecting or connected. */
  fun hasLiveConnection(): Boolean = ::connection.isInitialized && connection.G().value.let { it == X.m || it == S.m }

  companion object {
    @JvmStatic
    fun getInstance(): StateSource = service()
  }
}

/** The state of the client's connection; null before the first. */
class ConnectionStateTracker {
  private val state = MutableStateFlow<ConnectionStateKind?>(null)

  val states: StateFlow<ConnectionStateKind?> = state

  fun update(kind: ConnectionStateKind) {
    state.value = kind
  }

  /** Returns once the connection is in [kind]. */
  suspend fun awaitState(kind: ConnectionStateKind) {
    state.first { it == kind }
  }
}
