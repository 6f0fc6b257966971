/*
 * Builds a port's row data for the port forwarding tab, choosing its class from the port's
 * configuration. A per-client reversed port is checked first, then an exposed one, and any other
 * port gets a direct row. Each row is reset before it is returned.
 */
package com.jetbrains.rdserver.unattendedHost.portForwarding.ui.data

import com.jetbrains.rd.platform.codeWithMe.portForwarding.ForwardedPort
import com.jetbrains.rd.platform.codeWithMe.portForwarding.isExposedPort
import com.jetbrains.rd.platform.codeWithMe.portForwarding.isPerClientReversedForwardedPort
import com.jetbrains.rd.util.lifetime.Lifetime

object ForwardPortUiDataFactory {
  /** The row of [port], of the kind its configuration makes it, filled from the port. */
  fun createUiDataFromForwardedPort(lifetime: Lifetime, port: ForwardedPort): ForwardedPortUiData {
    val data = when {
      isPerClientReversedForwardedPort(port.configuration) -> ForwardedReversePortUiData(lifetime, port)
      isExposedPort(port.configuration) -> ForwardedExposedPortUiData(lifetime, port)
      else -> ForwardedDirectPortUiData(lifetime, port)
    }
    data.reset()
    return data
  }
}
