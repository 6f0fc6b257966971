// Stand-in for the IDE host's port forwarding: the role of a manager of forwarded ports.
package com.jetbrains.rd.platform.codeWithMe.portForwarding

interface PortForwardingManager
