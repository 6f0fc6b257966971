// Stand-in for the IDE host's port forwarding: thrown when a port is forwarded already.
package com.jetbrains.rd.platform.codeWithMe.portForwarding

class PortAlreadyForwardedException(message: String, val forwardedPort: ForwardedPort) : RuntimeException(message)
