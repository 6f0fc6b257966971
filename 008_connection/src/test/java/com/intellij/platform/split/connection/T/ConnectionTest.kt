/*
 * Drives Y and the class imported as LinkSelector over real TCP sockets on loopback. wirePair
 * connects to the shared listener, accepts the other end, wraps both ends in W and records them so
 * tearDown closes them. Each test passes wires to G, calls T and closes one end. It then checks
 * the value of G() against X.m, S.m, q.m or g, polling with waitForState where the change is not
 * immediate.
 */
package com.intellij.platform.split.connection.T

import com.intellij.codeWithMe.ClientId
import com.intellij.platform.split.connection.T.h.G.W
import com.intellij.platform.split.connection.T.h.G.q as LinkSelector
import com.intellij.platform.split.connection.TransportType
import com.jetbrains.rd.util.lifetime.LifetimeDefinition
import kotlinx.coroutines.runBlocking
import org.junit.jupiter.api.AfterEach
import org.junit.jupiter.api.Assertions.assertEquals
import org.junit.jupiter.api.Assertions.assertFalse
import org.junit.jupiter.api.Assertions.assertSame
import org.junit.jupiter.api.Assertions.assertTrue
import org.junit.jupiter.api.Test
import java.net.InetAddress
import java.net.ServerSocket
import java.net.Socket

/** A connection's state follows its wire; the link selector takes a direct wire over the others. */
class ConnectionTest {
  private val listener = ServerSocket(0, 50, InetAddress.getLoopbackAddress())
  private val wires = mutableListOf<W>()

  @AfterEach
  fun tearDown() {
    wires.forEach { it.close() }
    listener.close()
  }

  /** The two ends of a new wire over loopback. */
  private fun wirePair(type: TransportType = TransportType.TCP): Pair<W, W> {
    // The connect returns once the connection sits in the listener's backlog, so the accept on the
    // next line, on the same thread, does not block.
    val near = W(Socket(InetAddress.getLoopbackAddress(), listener.localPort), type)
    val far = W(listener.accept(), type)
    wires += listOf(near, far)
    return near to far
  }

  /**
   * Polls every 10 ms. After 10 s, check throws IllegalStateException naming the last value seen.
   */
  private fun waitForState(connection: Y, condition: (r) -> Boolean): r {
    val deadline = System.currentTimeMillis() + 10_000
    while (!condition(connection.G().value)) {
      check(System.currentTimeMillis() < deadline) { "State stays ${connection.G().value}" }
      Thread.sleep(10)
    }
    return connection.G().value
  }

  @Test
  fun `a connection is connected over its wire, lost when the other side ends it, closed when this side does`() {
    val (near, far) = wirePair()
    val lost = Y("lost", ClientId("client"))
    assertSame(X.m, lost.G().value)
    lost.G(near)
    lost.T()
    assertSame(S.m, lost.G().value)
    assertSame(near, lost.transport())
    far.close()
    assertTrue(waitForState(lost) { it != S.m } is g)

    val (near2, far2) = wirePair()
    val closed = Y("closed", ClientId("client"))
    closed.G(near2)
    closed.T()
    closed.close()
    assertEquals(null, far2.receive(), "the other side sees the wire end")
    // The 100 ms pause lets any reaction to the wire's end happen before the value is checked to
    // still be q.m.
    Thread.sleep(100)
    assertSame(q.m, closed.G().value, "the end of the wire does not turn a closed connection into a lost one")
  }

  @Test
  fun `a lost connection is connected again over a new wire, one closed by this side stays closed`() {
    val (near, far) = wirePair()
    val connection = Y("client", ClientId("client"))
    connection.G(near)
    connection.T()
    far.close()
    assertTrue(waitForState(connection) { it != S.m } is g)

    val (again, _) = wirePair()
    connection.G(again)
    connection.T()
    assertSame(S.m, connection.G().value)
    assertSame(again, connection.transport())

    connection.close()
    connection.G(wirePair().first)
    assertSame(q.m, connection.G().value)
  }

  @Test
  fun `a wire this side drops leaves the connection connecting, the end of a replaced wire changes nothing`() {
    val (dropped, _) = wirePair()
    val connection = Y("client", ClientId("client"))
    connection.G(dropped)
    connection.T()
    dropped.close()
    // Closing the near side itself gives X.m, the value a new Y starts with, rather than g.
    assertSame(X.m, waitForState(connection) { it != S.m })

    val (replaced, replacedFar) = wirePair()
    connection.G(replaced)
    connection.T()
    // A third wire goes to G without T. Closing the second wire's far end must then leave the
    // value at S.m.
    connection.G(wirePair().first)
    replacedFar.close()
    Thread.sleep(100)
    assertSame(S.m, connection.G().value)
  }

  @Test
  fun `the selector takes the first direct link and closes the others, and the picked one with its lifetime`() {
    val lifetime = LifetimeDefinition()
    val selector = LinkSelector(lifetime)
    val (relayed, relayedFar) = wirePair(TransportType.RELAY)
    val (direct, directFar) = wirePair(TransportType.TCP)
    selector.G(listOf(relayed, direct))

    // The second call to G suspends. It is expected to return the TCP wire, close the RELAY one
    // (whose far end then reads null) and keep the TCP one open.
    assertSame(direct, runBlocking { selector.G(lifetime) })
    assertTrue(relayed.isClosed)
    assertEquals(null, relayedFar.receive())
    assertFalse(direct.isClosed)

    // Ending the lifetime given to the selector is expected to close the wire it returned.
    lifetime.terminate()
    assertTrue(direct.isClosed)
    assertEquals(null, directFar.receive())
  }
}
