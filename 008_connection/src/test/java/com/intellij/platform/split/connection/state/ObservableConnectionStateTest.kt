/*
 * Checks how ObservableConnectionState moves through ConnectedState, FailedState and
 * DisconnectedState, read through the companion's isActive and isConnected.
 */
package com.intellij.platform.split.connection.state

import org.junit.jupiter.api.Assertions.assertEquals
import org.junit.jupiter.api.Assertions.assertFalse
import org.junit.jupiter.api.Assertions.assertTrue
import org.junit.jupiter.api.Test

/** The state the QUIC transport reports: active through handshake and connection; the first end stays. */
class ObservableConnectionStateTest {
  @Test
  fun `a handshake connects and ends once`() {
    val state = ObservableConnectionState()
    assertTrue(ObservableConnectionState.isActive(state))
    assertFalse(ObservableConnectionState.isConnected(state))
    state.set(ConnectedState)
    assertTrue(ObservableConnectionState.isConnected(state))
    val failure = FailedState(RuntimeException("lost"))
    state.set(failure)
    assertFalse(ObservableConnectionState.isActive(state))
    // Once FailedState is set, finishWith(DisconnectedState) leaves the failure as the value.
    state.finishWith(DisconnectedState)
    assertEquals(failure, state.value)
  }

  @Test
  fun `finishing an active state ends it`() {
    val state = ObservableConnectionState()
    // On a fresh, still active state, finishWith sets the given state, and the state is no longer
    // active.
    state.finishWith(DisconnectedState)
    assertEquals(DisconnectedState, state.value)
    assertFalse(ObservableConnectionState.isActive(state))
  }
}
