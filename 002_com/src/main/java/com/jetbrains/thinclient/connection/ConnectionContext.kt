package com.jetbrains.thinclient.connection

import com.intellij.platform.split.connection.ConnectionFlow
import com.intellij.platform.split.connection.T.Y
import com.jetbrains.rd.util.lifetime.Lifetime
import com.jetbrains.rd.util.reactive.IPropertyView
import com.jetbrains.rd.util.reactive.Property

/** A client's session with a backend: its lifetime, its connection, where the connection goes, and its pings. */
class ConnectionContext(
  val lifetime: Lifetime,
  private val connection: Y,
  private val connectionFlow: ConnectionFlow,
  private val protocolPingTracker: ProtocolPingTracker = ProtocolPingTracker(),
) {
  fun getConnection(): Y = connection

  fun getConnectionFlow(): ConnectionFlow = connectionFlow

  fun getProtocolPingTracker(): ProtocolPingTracker = protocolPingTracker
}

/** The last round-trip times of the session's protocol, in milliseconds; -1 until one is measured. */
class ProtocolPingTracker {
  private val pingDirect = Property(-1L)
  private val pingUiThread = Property(-1L)

  /** Measured on the protocol's own thread. */
  fun getPingDirect(): IPropertyView<Long> = pingDirect

  /** Measured through the UI thread of both sides. */
  fun getPingUiThread(): IPropertyView<Long> = pingUiThread
}
