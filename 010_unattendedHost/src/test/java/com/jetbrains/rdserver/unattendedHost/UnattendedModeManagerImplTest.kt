/*
 * Exercises UnattendedModeManagerImpl against a real application. It checks where
 * initUnattendedMode binds the backend's socket, which direct link it reports, when a repeated
 * call keeps or moves the socket, and that disposing the application closes it. It also checks how
 * FixedPort and PortRange bind on loopback and how toBooleanWithNumerics reads text.
 */
package com.jetbrains.rdserver.unattendedHost

import com.intellij.idea.Main
import com.intellij.openapi.application.ApplicationManager
import com.intellij.openapi.util.Disposer
import com.jetbrains.rdserver.ports.FixedPort
import com.jetbrains.rdserver.ports.PortRange
import com.jetbrains.rdserver.unattendedHost.connection.UnattendedModeManagerImpl
import org.junit.jupiter.api.AfterEach
import org.junit.jupiter.api.Assertions.assertEquals
import org.junit.jupiter.api.Assertions.assertNotEquals
import org.junit.jupiter.api.Assertions.assertNull
import org.junit.jupiter.api.Assertions.assertSame
import org.junit.jupiter.api.Assertions.assertTrue
import org.junit.jupiter.api.Test
import org.junit.jupiter.api.assertThrows
import java.io.IOException
import java.net.InetAddress
import java.net.InetSocketAddress
import java.net.ServerSocket
import java.net.Socket
import java.net.URI

class UnattendedModeManagerImplTest {
  /**
   * JUnit creates a new test instance for each test by default, so each test starts its own
   * application here.
   */
  private val app = Main.createApplication()
  private val loopback = InetAddress.getLoopbackAddress()

  @AfterEach
  fun tearDown() {
    Disposer.dispose(app)
    // Clears the disposed application so that it does not stay registered for the next test.
    ApplicationManager.setApplication(null)
  }

  @Test
  fun `the backend listens where it is told and links to the bound address`() {
    val manager = UnattendedModeManagerImpl.getInstance()
    assertSame(manager, UnattendedModeManagerImpl.getInstance())
    assertNull(manager.remoteDevDirectLink())

    // FixedPort(0) lets the system pick a free port; with a null address, the link checked below
    // shows the socket bound to loopback.
    val details = manager.initUnattendedMode(null, FixedPort(0))
    val link = URI(manager.remoteDevDirectLink()!!)
    assertEquals("tcp", link.scheme)
    assertEquals(loopback.hostAddress, link.host)
    assertEquals(details.address.second, link.port)
    Socket(link.host, link.port).close()

    // the same address and port again keep the socket; another port moves it
    assertEquals(details.address.second, manager.initUnattendedMode(null, FixedPort(0)).address.second)
    // Finds a free port by opening a socket and closing it again.
    val free = ServerSocket(0, 1, loopback).use { it.localPort }
    assertEquals(free, manager.initUnattendedMode(loopback, FixedPort(free)).address.second)
    // the old port is free again: binding it (past the closed connection's TIME_WAIT) checks that without a
    // connect that may meet itself
    ServerSocket().apply { reuseAddress = true }.use { it.bind(InetSocketAddress(loopback, details.address.second)) }

    // disposing the application closes it
    Disposer.dispose(app)
    assertNull(manager.remoteDevDirectLink())
  }

  @Test
  fun `ports - a taken fixed port fails, a range takes the next free one`() {
    ServerSocket(0, 1, loopback).use { taken ->
      assertThrows<IOException> { FixedPort(taken.localPort).bind(loopback) }
      // A 21-port range that starts at the taken port skips it and binds the next free one; use
      // closes the bound socket afterwards.
      PortRange(taken.localPort, taken.localPort + 20).bind(loopback).use {
        assertNotEquals(taken.localPort, it.localPort)
        assertTrue(it.localPort in taken.localPort..taken.localPort + 20)
      }
      assertThrows<IOException> { PortRange(taken.localPort, taken.localPort).bind(loopback) }
    }
    // 70000 is above 65535, the largest TCP port, so it is rejected at construction before any
    // bind.
    assertThrows<IllegalArgumentException> { FixedPort(70000) }
  }

  @Test
  fun `booleans with numerics`() {
    // Text is trimmed and matched regardless of case; anything other than true, false, 1 or 0, and
    // null itself, gives null rather than false.
    assertEquals(true, UnattendedModeManagerImpl.toBooleanWithNumerics(" TRUE "))
    assertEquals(true, UnattendedModeManagerImpl.toBooleanWithNumerics("1"))
    assertEquals(false, UnattendedModeManagerImpl.toBooleanWithNumerics("false"))
    assertEquals(false, UnattendedModeManagerImpl.toBooleanWithNumerics("0"))
    assertNull(UnattendedModeManagerImpl.toBooleanWithNumerics("yes"))
    assertNull(UnattendedModeManagerImpl.toBooleanWithNumerics(null))
  }
}
