/*
 * Checks how ForwardedPortsFilter picks ports by number and side. On the host side a direct or
 * global forwarding matches by its target and a reversed one by its counterpart; on the client
 * side it is the other way round. The URL exposure is dropped from every query here. Four fixed
 * ports share the numbers 8080 and 3000, so each query can tell these cases apart. The direction
 * filters are also checked for counting the global TCP forwarding as direct.
 */
package com.jetbrains.rdserver.portForwarding.internal

import com.jetbrains.rd.platform.codeWithMe.portForwarding.ForwardedPort
import com.jetbrains.rd.platform.codeWithMe.portForwarding.PortConfiguration
import com.jetbrains.rd.platform.codeWithMe.portForwarding.PortDirectionType
import com.jetbrains.rd.platform.codeWithMe.portForwarding.PortPresentation
import com.jetbrains.rdserver.portForwarding.internal.configuration.PerClientTcpForwardingConfigurationImpl
import com.jetbrains.rdserver.portForwarding.internal.configuration.PerClientTcpReversedForwardingConfigurationImpl
import com.jetbrains.rdserver.portForwarding.internal.configuration.ServerSocketAttributes
import org.junit.jupiter.api.Assertions.assertEquals
import org.junit.jupiter.api.Test

class ForwardedPortsFilterTest {
  /**
   * The presentation is named after the target, and counterpartPort is set in apply after creation
   * because create takes no counterpart.
   */
  private fun port(target: Int, counterpart: Int?, configuration: PortConfiguration): ForwardedPort =
    ForwardedPortImpl.create(target, emptySet(), configuration, PortPresentation("p$target", null)).apply { counterpartPort = counterpart }

  // host port 8080 forwarded to the client's 18080 (per client and for all clients)
  private val direct = port(8080, 18080, PerClientTcpForwardingConfigurationImpl(ServerSocketAttributes(18080)))
  private val global = port(9090, 19090, PortConfiguration.TcpForwarding(PortDirectionType.DIRECT))
  // the client's port 3000 forwarded to this host's 8080
  private val reverse = port(3000, 8080, PerClientTcpReversedForwardingConfigurationImpl(ServerSocketAttributes(8080)))
  // this host's 8080 published under a URL: no listening side
  private val exposed = port(8080, null, PortConfiguration.UrlExposure("https://example.invalid/app"))
  private val ports = listOf(direct, global, reverse, exposed)

  @Test
  fun `host side ports are the direct targets and the reverse counterparts, never exposures`() {
    // 8080 is direct's target and reverse's counterpart, so both come back in list order, while
    // exposed, also targeting 8080, is left out.
    assertEquals(listOf(direct, reverse), ForwardedPortsFilter.filterBackendForwardedPorts(ports, 8080))
    // A TcpForwarding with DIRECT direction counts as a host-side target, just like the per-client
    // kind.
    assertEquals(listOf(global), ForwardedPortsFilter.filterBackendForwardedPorts(ports, 9090))
    // 3000 is only reverse's target, which is on the client, so the host side has nothing.
    assertEquals(emptyList<ForwardedPort>(), ForwardedPortsFilter.filterBackendForwardedPorts(ports, 3000))
  }

  @Test
  fun `client side ports are the direct counterparts and the reverse targets`() {
    assertEquals(listOf(direct), ForwardedPortsFilter.filterFrontendForwardedPorts(ports, 18080))
    assertEquals(listOf(reverse), ForwardedPortsFilter.filterFrontendForwardedPorts(ports, 3000))
    // 8080 appears only as host-side numbers here (direct's and exposed's target, reverse's
    // counterpart), so the client side finds nothing.
    assertEquals(emptyList<ForwardedPort>(), ForwardedPortsFilter.filterFrontendForwardedPorts(ports, 8080))
  }

  @Test
  fun `filters by direction count global ports as direct and skip exposures`() {
    assertEquals(listOf(direct), ForwardedPortsFilter.filterForwardedPortsByTargetPortNumber(ports, PortDirectionType.DIRECT, 8080))
    assertEquals(listOf(global), ForwardedPortsFilter.filterForwardedPortsByCounterpartPortNumber(ports, PortDirectionType.DIRECT, 19090))
    // The only reversed port has target 3000, so asking for target 8080 in that direction gives
    // nothing, and exposed is not counted either.
    assertEquals(emptyList<ForwardedPort>(), ForwardedPortsFilter.filterForwardedPortsByTargetPortNumber(ports, PortDirectionType.REVERSED, 8080))
    assertEquals(listOf(reverse), ForwardedPortsFilter.filterForwardedPortsByCounterpartPortNumber(ports, PortDirectionType.REVERSED, 8080))
  }
}
