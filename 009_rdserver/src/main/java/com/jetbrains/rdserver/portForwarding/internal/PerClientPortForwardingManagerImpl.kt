package com.jetbrains.rdserver.portForwarding.internal

import com.intellij.openapi.client.ClientAppSession
import com.intellij.util.concurrency.annotations.RequiresEdt
import com.jetbrains.rd.platform.codeWithMe.portForwarding.PerClientPortForwardingManager
import com.jetbrains.rd.platform.codeWithMe.portForwarding.PortForwardingResult
import com.jetbrains.rd.platform.codeWithMe.portForwarding.PortPresentation
import com.jetbrains.rdserver.portForwarding.internal.configuration.PerClientTcpForwardingConfigurationImpl
import com.jetbrains.rdserver.portForwarding.internal.configuration.PerClientTcpReversedForwardingConfigurationImpl
import com.jetbrains.rdserver.portForwarding.internal.configuration.ServerSocketAttributes

/** The forwarded ports of one client's session (a per-client service). */
class PerClientPortForwardingManagerImpl(val session: ClientAppSession) : PortForwardingManagerImpl(), PerClientPortForwardingManager {
  init {
    portForwardingEnabled.set(true)
  }

  /** Forwards [portNumber] of this host to the client, which listens preferably on [preferredClientPort]. */
  @RequiresEdt
  fun forwardPort(portNumber: Int, preferredClientPort: Int, presentation: PortPresentation, labels: Set<String> = emptySet()): PortForwardingResult =
    createDirectPort(portNumber, PerClientTcpForwardingConfigurationImpl(ServerSocketAttributes(preferredClientPort)), presentation, labels)

  /** Forwards [clientPortNumber] of the client's machine to this host, which listens preferably on [preferredHostPort]; asks the controller first. */
  @RequiresEdt
  suspend fun forwardReversePort(clientPortNumber: Int, preferredHostPort: Int, presentation: PortPresentation,
                                 labels: Set<String> = emptySet()): PortForwardingResult =
    createReversePort(clientPortNumber, PerClientTcpReversedForwardingConfigurationImpl(ServerSocketAttributes(preferredHostPort)), presentation,
                      labels)
}
