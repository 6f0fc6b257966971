package com.jetbrains.thinclient.connection

import com.intellij.openapi.components.service
import com.intellij.platform.split.connection.G.T.W.W
import com.intellij.platform.split.connection.T.h.G.W as Wire
import com.intellij.platform.split.connection.TransportType
import com.intellij.platform.split.connection.frontend.exceptions.RetryableConnectionException
import com.jetbrains.rd.util.lifetime.Lifetime
import java.io.IOException
import java.net.InetSocketAddress
import java.net.Proxy
import java.net.Socket
import java.net.URI

/** Opens the client's wires to the backend a link names: `tcp://host:port`, a socket to its listener. */
class TransportConnector {
  /** The links opened for one connection. */
  class Links(private val links: List<Wire>) {
    fun G(): List<Wire> = links
  }

  /** Opens a wire to [info]'s endpoint (through [proxy] when given); it is closed when [lifetime] ends. */
  fun open(lifetime: Lifetime, info: ConnectionInfo, proxy: Proxy?): Links {
    val uri = info.uri
    require(supports(uri)) { "Not a link to a backend's listener: $uri" }
    val socket = Socket(proxy ?: Proxy.NO_PROXY)
    try {
      socket.connect(InetSocketAddress(uri.host, uri.port), W.x().h().inWholeMilliseconds.toInt())
    }
    catch (e: IOException) {
      socket.close()
      throw RetryableConnectionException("Cannot reach the backend at $uri: ${e.message}", e)
    }
    val wire = Wire(socket, TransportType.TCP)
    lifetime.onTermination { wire.close() }
    return Links(listOf(wire))
  }

  companion object {
    /** Whether [uri] is a link the connector can open: `tcp://host:port`. */
    fun supports(uri: URI): Boolean = uri.scheme == "tcp" && !uri.host.isNullOrEmpty() && uri.port > 0

    fun connect(lifetime: Lifetime, info: ConnectionInfo, proxy: Proxy?): Links = service<TransportConnector>().open(lifetime, info, proxy)
  }
}
