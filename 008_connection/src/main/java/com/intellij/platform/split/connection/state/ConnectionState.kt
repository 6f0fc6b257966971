package com.intellij.platform.split.connection.state

import com.jetbrains.rd.util.reactive.IProperty
import com.jetbrains.rd.util.reactive.Property

/** The state of a connection: a handshake, then connected, and at last disconnected or failed. */
sealed class ConnectionState

data object HandshakeState : ConnectionState()

data object ConnectedState : ConnectionState()

data object DisconnectedState : ConnectionState()

data class FailedState(val error: Throwable) : ConnectionState()

/** A connection's state as a property, starting at [HandshakeState]. */
class ObservableConnectionState private constructor(private val property: IProperty<ConnectionState>)
  : IProperty<ConnectionState> by property {
  constructor() : this(Property(HandshakeState))

  /** Ends the connection with [state], unless it has ended already. */
  fun finishWith(state: ConnectionState) {
    if (isActive(this)) set(state)
  }

  companion object {
    /** In the handshake or connected. */
    @JvmStatic
    fun isActive(state: ObservableConnectionState): Boolean = state.value == HandshakeState || state.value == ConnectedState

    @JvmStatic
    fun isConnected(state: ObservableConnectionState): Boolean = state.value == ConnectedState
  }
}
