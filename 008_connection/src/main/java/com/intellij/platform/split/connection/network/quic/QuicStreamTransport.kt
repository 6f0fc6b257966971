package com.intellij.platform.split.connection.network.quic

import com.intellij.openapi.diagnostic.Logger
import com.intellij.platform.split.connection.config.settings.ConnectionSettings
import com.intellij.platform.split.connection.network.DatagramSocketWrapper
import com.intellij.platform.split.connection.network.IDatagramSocketWrapper
import com.intellij.platform.split.connection.state.ConnectionState
import com.intellij.platform.split.connection.state.ObservableConnectionState
import com.jetbrains.rd.util.lifetime.Lifetime
import java.net.DatagramSocket
import java.net.InetSocketAddress
import java.time.Duration
import java.util.concurrent.BlockingDeque
import kotlin.time.toJavaDuration

/**
 * A byte stream over one QUIC stream. The wire puts the bytes to send into [toSendQueue] and wakes the
 * transport through [wakeupQueue]; the bytes received come out of [receivedQueue].
 */
abstract class QuicStreamTransport {
  abstract val name: String
  abstract val receivedQueue: BlockingDeque<ByteArray>
  abstract val toSendQueue: BlockingDeque<ByteArray>
  abstract val wakeupQueue: BlockingDeque<Boolean>
  abstract val connected: ObservableConnectionState

  protected val logger: Logger = Logger.getInstance(QuicStreamTransport::class.java)

  protected fun describeTransition(previous: ConnectionState?, current: ConnectionState): String =
    "$name: ${previous ?: "new"} -> $current"
}

/** Opens QUIC transports (an application service). */
class QuicTransportFactory {
  /** A client transport to [peer], over [socket] (by default a socket of its own on any free port). */
  fun connect(
    lifetime: Lifetime,
    peer: InetSocketAddress,
    hostName: String,
    idleTimeout: Duration = ConnectionSettings.settings.connectionIdleTimeout.toJavaDuration(),
    socket: IDatagramSocketWrapper = DatagramSocketWrapper(lifetime, DatagramSocket()),
  ): QuicStreamTransport = QuicClientStreamTransport(lifetime, socket, peer, hostName, idleTimeout)
}
