// Stand-in for the IDE host's port forwarding: which side listens. DIRECT: the client listens and forwards
// to a port of this host; REVERSED: this host listens and forwards to a port on the client's machine.
package com.jetbrains.rd.platform.codeWithMe.portForwarding

enum class PortDirectionType { DIRECT, REVERSED }
