// Stand-in for the IDE host's port forwarding: how a port is shared. A TCP forwarding is global (for
// every client) unless it is per client; a URL exposure publishes the port under a URL.
package com.jetbrains.rd.platform.codeWithMe.portForwarding

interface PortConfiguration {
  /** Whether the forwarding belongs to one client's session rather than to all. */
  val isPerClient: Boolean
    get() = false

  open class TcpForwarding(val type: PortDirectionType) : PortConfiguration

  open class UrlExposure(val exposedUrl: String) : PortConfiguration
}
