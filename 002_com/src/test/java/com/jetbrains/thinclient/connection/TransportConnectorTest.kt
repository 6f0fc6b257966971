/*
 * Tests TransportConnector.connect in two cases: against the direct link of an unattended-mode
 * manager running in this process, and against a loopback port with nothing listening. In the
 * first case the connector's result goes into a selector, which yields a wire. A handshake runs
 * over that wire as client "client". The test then polls the session manager, first for a
 * controller session and, after the lifetime ends, for the session's removal.
 */
package com.jetbrains.thinclient.connection

import com.intellij.codeWithMe.ClientId
import com.intellij.idea.Main
import com.intellij.openapi.application.ApplicationManager
import com.intellij.openapi.client.ClientSessionsManager
import com.intellij.openapi.client.ClientType
import com.intellij.openapi.util.Disposer
import com.intellij.platform.split.connection.T.G.D
import com.intellij.platform.split.connection.T.G.x
import com.intellij.platform.split.connection.T.h.G.q
import com.intellij.platform.split.connection.frontend.exceptions.RetryableConnectionException
import com.jetbrains.rd.util.lifetime.LifetimeDefinition
import com.jetbrains.rdserver.ports.FixedPort
import com.jetbrains.rdserver.unattendedHost.connection.UnattendedModeManagerImpl
import kotlinx.coroutines.runBlocking
import org.junit.jupiter.api.AfterEach
import org.junit.jupiter.api.Assertions.assertEquals
import org.junit.jupiter.api.Test
import org.junit.jupiter.api.assertThrows
import java.net.InetAddress
import java.net.ServerSocket
import java.net.URI

/** The client opens its wire to the link of a backend listening on this machine, and says hello over it. */
class TransportConnectorTest {
  private val application = Main.createApplication()
  /**
   * tearDown terminates this lifetime before it disposes the application.
   */
  private val lifetime = LifetimeDefinition()

  @AfterEach
  fun tearDown() {
    lifetime.terminate()
    Disposer.dispose(application)
    ApplicationManager.setApplication(null)
  }

  /**
   * Polls every 20 ms for up to 10 seconds; when time runs out, check throws IllegalStateException
   * naming what was awaited.
   */
  private fun waitFor(what: String, condition: () -> Boolean) {
    val deadline = System.currentTimeMillis() + 10_000
    while (!condition()) {
      check(System.currentTimeMillis() < deadline) { "Timed out waiting for $what" }
      Thread.sleep(20)
    }
  }

  @Test
  fun `the client connects to the backend's link and is let in as the controller until its wire ends`() {
    val manager = UnattendedModeManagerImpl.getInstance()
    manager.initUnattendedMode(null, FixedPort(0))
    val info = ConnectionInfo(URI(manager.remoteDevDirectLink()!!))
    val selector = q(lifetime)

    selector.G(TransportConnector.connect(lifetime, info, null).G())
    // runBlocking holds the test until the selector's suspend call returns the wire the handshake
    // then uses.
    val wire = runBlocking { selector.G(lifetime) }
    assertEquals(x, D.G(ClientId("client"), HandshakeSettingsProvider.current().getSettings(), wire))
    waitFor("the client's session") { ClientSessionsManager.getAppSession(ClientId("client"))?.type == ClientType.CONTROLLER }

    // The second wait depends on this termination, done before tearDown, to end the client's
    // session.
    lifetime.terminate()
    waitFor("the end of the client's session") { ClientSessionsManager.getAppSession(ClientId("client")) == null }
  }

  @Test
  fun `a link nobody listens on is an attempt to retry`() {
    // Binding port 0 lets the OS pick a free port, and use closes the socket right away, leaving a
    // port with no listener.
    val port = ServerSocket(0, 1, InetAddress.getLoopbackAddress()).use { it.localPort }
    val info = ConnectionInfo(URI("tcp://${InetAddress.getLoopbackAddress().hostAddress}:$port"))

    // A refused connection is expected to surface as RetryableConnectionException, thrown directly
    // from connect.
    assertThrows<RetryableConnectionException> { TransportConnector.connect(lifetime, info, null) }
  }
}
