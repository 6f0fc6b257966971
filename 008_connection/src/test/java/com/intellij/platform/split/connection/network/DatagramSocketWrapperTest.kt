/*
 * Checks DatagramSocketWrapper over three loopback UDP sockets on system-chosen ports: the wrapped
 * socket, a peer with its own handler, and a stranger without one. Datagrams are sent with
 * sendToWrapper and collected in blocking queues. The test polls these with 5 s timeouts, so a
 * lost datagram fails the test instead of hanging it.
 */
package com.intellij.platform.split.connection.network

import com.jetbrains.rd.util.lifetime.LifetimeDefinition
import java.net.DatagramPacket
import java.net.DatagramSocket
import java.net.InetAddress
import java.net.InetSocketAddress
import java.util.concurrent.LinkedBlockingQueue
import java.util.concurrent.TimeUnit
import org.junit.jupiter.api.AfterEach
import org.junit.jupiter.api.Assertions.assertArrayEquals
import org.junit.jupiter.api.Assertions.assertEquals
import org.junit.jupiter.api.Assertions.assertNull
import org.junit.jupiter.api.Assertions.assertTrue
import org.junit.jupiter.api.Test

/** The shared UDP socket the QUIC transport receives its peer's datagrams from, on this machine. */
class DatagramSocketWrapperTest {
  private val loopback = InetAddress.getLoopbackAddress()
  private val lifetime = LifetimeDefinition()
  private val socket = DatagramSocket(InetSocketAddress(loopback, 0))
  /**
   * The wrapper closes socket when lifetime ends, as the last test checks.
   */
  private val wrapper = DatagramSocketWrapper(lifetime, socket)
  private val peer = DatagramSocket(InetSocketAddress(loopback, 0))
  private val stranger = DatagramSocket(InetSocketAddress(loopback, 0))

  @AfterEach
  fun close() {
    lifetime.terminate()
    peer.close()
    stranger.close()
  }

  private fun DatagramSocket.sendToWrapper(vararg bytes: Byte) = send(DatagramPacket(bytes, bytes.size, wrapper.localAddress))

  @Test
  fun `a peer's datagrams go to its handler, the rest to the remaining handlers, and sends reach the peer`() {
    val fromPeer = LinkedBlockingQueue<ByteArray>()
    val remaining = LinkedBlockingQueue<Pair<InetSocketAddress, ByteArray>>()
    val peerLifetime = LifetimeDefinition()
    // The peer's handler has its own lifetime, so the test can end it while the wrapper stays
    // open.
    wrapper.adviseOnSpecificAddressPackets(peerLifetime, peer.localSocketAddress as InetSocketAddress) { fromPeer += it }
    wrapper.adviseOnRemainingPackets(lifetime) { address, bytes -> remaining += address to bytes }

    peer.sendToWrapper(1, 2)
    stranger.sendToWrapper(3)
    assertArrayEquals(byteArrayOf(1, 2), fromPeer.poll(5, TimeUnit.SECONDS))
    val other = remaining.poll(5, TimeUnit.SECONDS)!!
    assertEquals(stranger.localSocketAddress, other.first)
    assertArrayEquals(byteArrayOf(3), other.second)

    // Once peerLifetime ends, the peer's datagrams go to the remaining handler and fromPeer stays
    // empty.
    peerLifetime.terminate()
    peer.sendToWrapper(4)
    assertArrayEquals(byteArrayOf(4), remaining.poll(5, TimeUnit.SECONDS)!!.second)
    assertNull(fromPeer.poll())

    wrapper.send(byteArrayOf(5, 6), peer.localSocketAddress as InetSocketAddress)
    val packet = DatagramPacket(ByteArray(16), 16)
    peer.soTimeout = 5000
    peer.receive(packet)
    // The 16-byte buffer is cut to the received length, 2 bytes, before comparing.
    assertArrayEquals(byteArrayOf(5, 6), packet.data.copyOf(packet.length))
  }

  @Test
  fun `the socket closes when its lifetime ends`() {
    lifetime.terminate()
    assertTrue(socket.isClosed)
  }
}
