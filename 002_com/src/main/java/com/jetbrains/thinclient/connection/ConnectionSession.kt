/*
 * Publishes a new connection and its endpoint flow through StateSource, then handles the
 * connection's states one at a time, in order: each state updates the tracker and reaches the
 * handler, and some states reset the backoff or start a reconnect loop.
 */
package com.jetbrains.thinclient.connection

import com.intellij.codeWithMe.ClientId
import com.intellij.platform.split.connection.ConnectionFlow
import com.intellij.platform.split.connection.G.k
import com.intellij.platform.split.connection.T.S
import com.intellij.platform.split.connection.T.X
import com.intellij.platform.split.connection.T.Y
import com.intellij.platform.split.connection.T.g
import com.intellij.platform.split.connection.T.r
import com.intellij.platform.split.connection.TransportType
import com.intellij.platform.split.connection.frontend.exceptions.RetryableConnectionException
import com.jetbrains.rd.platform.codeWithMe.comms.state.ConnectionStateKind
import com.jetbrains.rd.util.lifetime.LifetimeDefinition
import com.jetbrains.thinclient.connection.retry.backoff.BackoffPolicy
import com.jetbrains.thinclient.connection.state.StateSource
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.channels.Channel
import kotlinx.coroutines.coroutineScope
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.launch
import java.util.UUID

/**
 * The client's connection to the backend of [infoFlow]'s link, named [name]: connects (again for each new link), tells the
 * client's connection state, and reconnects with backoff when the wire drops. It ends with the failure that ends it; a
 * first attempt that cannot reach the backend waits its backoff delay before it fails.
 */
internal class ConnectionSession(private val name: String, private val infoFlow: StateFlow<ConnectionInfo>) {
  suspend fun run(): Nothing {
    val lifetime = LifetimeDefinition()
    val connection = Y(name, ClientId("$name/${UUID.randomUUID()}"))
    val source = StateSource.getInstance()
    source.connection = connection
    source.endpoints = infoFlow
    val handler = ConnectionHandler(ConnectionContext(lifetime, connection, ConnectionFlow(infoFlow.value.uri, TransportType.TCP)))
    // Unlimited capacity means the listener's trySend never drops a state for lack of room and
    // never has to suspend.
    val states = Channel<r>(Channel.UNLIMITED)
    connection.G().advise(lifetime) { states.trySend(it) }
    try {
      coroutineScope {
        launch {
          // The channel is never closed here, so this loop, and with it coroutineScope, ends only
          // by failure or cancellation.
          for (state in states) {
            source.tracker.update(state.toKind())
            // Clearing the flag that BackoffPolicy.nextDelay reads makes its next call count
            // attempts from zero again.
            if (state == S.m) k.m.G().G(false)
            handler.onWireStateChanged(state)
            // The reconnect loop runs as a child of this coroutine, so its failure fails the whole
            // scope.
            if (state is g) launch(Dispatchers.IO) { ReconnectLoop(infoFlow, handler).run(this) }
          }
        }
        handler.startObserving(infoFlow)
      }
    }
    catch (e: RetryableConnectionException) {
      // Each call advances the shared policy: after a reset the delays are 500 ms, 1 s, 2 s and so
      // on, up to 30 s.
      delay(BackoffPolicy.instance().nextDelay())
      throw e
    }
    finally {
      connection.close()
      lifetime.terminate()
    }
  }

  /**
   * GuestConnectionStateHandler exits the process with the code a Terminated kind carries: 1 here
   * is GuestExitCode.EXIT, and 0 for every other unmatched state is OK.
   */
  private fun r.toKind(): ConnectionStateKind = when (this) {
    X.m, is g -> ConnectionStateKind.Connecting
    S.m -> ConnectionStateKind.Connected
    is com.intellij.platform.split.connection.T.k -> ConnectionStateKind.Terminated(1, G())
    else -> ConnectionStateKind.Terminated(0, null)
  }
}
