package com.jetbrains.rdserver.portForwarding

/** Settings of port forwarding. */
object PortForwardingConfiguration {
  /** The TCP port numbers a forwarding may use. */
  val validPortsRange: IntRange = 1..65535
}
