package com.jetbrains.rdserver.portForwarding.internal.configuration

/** How the listening side of a forwarding binds its socket: the port it asks for first. */
data class ServerSocketAttributes(val preferredPortNumber: Int)
