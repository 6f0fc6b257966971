package com.jetbrains.rdserver.ports

import java.io.IOException
import java.net.InetAddress
import java.net.InetSocketAddress
import java.net.ServerSocket

/** Which port the backend listens on. */
sealed interface PortConfig {
  /** A server socket bound on the host (loopback when null) at a port this configuration allows. */
  fun bind(host: InetAddress?): ServerSocket
}

/** Exactly this port; binding fails when it is taken. */
data class FixedPort(val port: Int) : PortConfig {
  init {
    require(port in 0..65535) { "Port out of range: $port" }
  }

  override fun bind(host: InetAddress?): ServerSocket =
    ServerSocket().apply {
      try {
        bind(InetSocketAddress(host ?: InetAddress.getLoopbackAddress(), port))
      }
      catch (e: IOException) {
        close()
        throw IOException("Cannot listen on port $port: ${e.message}", e)
      }
    }
}

/** The first free port of the range. */
data class PortRange(val first: Int, val last: Int) : PortConfig {
  override fun bind(host: InetAddress?): ServerSocket {
    for (port in first..last) {
      try {
        return FixedPort(port).bind(host)
      }
      catch (_: IOException) {
      }
    }
    throw IOException("No free port in $first..$last")
  }
}

object Defaults {
  /** The unattended host starter's port unless -p gives one. */
  @JvmField
  val PORT: PortConfig = FixedPort(5990)

  /** The universal starter's ports unless -p gives one: the first free of ten, so that several hosts can run. */
  @JvmField
  val UNATTENDED_HOST: PortConfig = PortRange(5990, 5999)
}
