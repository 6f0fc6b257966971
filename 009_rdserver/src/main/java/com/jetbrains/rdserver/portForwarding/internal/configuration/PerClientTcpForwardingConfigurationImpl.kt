package com.jetbrains.rdserver.portForwarding.internal.configuration

import com.jetbrains.rd.platform.codeWithMe.portForwarding.PortConfiguration
import com.jetbrains.rd.platform.codeWithMe.portForwarding.PortDirectionType

/** A direct forwarding for one client: the client listens (preferably on [attributes]' port) and forwards to this host. */
class PerClientTcpForwardingConfigurationImpl(val attributes: ServerSocketAttributes) : PortConfiguration.TcpForwarding(PortDirectionType.DIRECT) {
  override val isPerClient: Boolean
    get() = true
}
