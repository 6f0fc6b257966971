package com.jetbrains.rdserver.portForwarding.internal.configuration

import com.jetbrains.rd.platform.codeWithMe.portForwarding.PortConfiguration
import com.jetbrains.rd.platform.codeWithMe.portForwarding.PortDirectionType

/** A reversed forwarding for one client: this host listens (preferably on [attributes]' port) and forwards to the client. */
class PerClientTcpReversedForwardingConfigurationImpl(val attributes: ServerSocketAttributes) : PortConfiguration.TcpForwarding(PortDirectionType.REVERSED) {
  override val isPerClient: Boolean
    get() = true
}
