// Stand-in for the IDE host's port forwarding: the outcome of a request to forward a port.
package com.jetbrains.rd.platform.codeWithMe.portForwarding

sealed class PortForwardingResult {
  class Success(val port: ForwardedPort) : PortForwardingResult()

  abstract class Error(val portNumber: Int, val message: String) : PortForwardingResult() {
    override fun toString(): String = "${javaClass.simpleName}($message)"
  }

  class PortAlreadyForwarded(portNumber: Int) : Error(portNumber, "Port $portNumber is already forwarded")

  class CyclicForwardingError(portNumber: Int) : Error(portNumber, "Forwarding port $portNumber would make a cycle")

  class PortOutOfValidRange(portNumber: Int, val validRange: IntRange) :
    Error(portNumber, "Port $portNumber is out of the valid range $validRange")

  class DeclinedByUsers(portNumber: Int) : Error(portNumber, "Forwarding of port $portNumber was declined")
}
