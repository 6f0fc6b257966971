package com.intellij.platform.split.connection.network

import com.jetbrains.rd.util.lifetime.Lifetime
import java.io.IOException
import java.net.DatagramPacket
import java.net.DatagramSocket
import java.net.InetSocketAddress
import java.util.concurrent.ConcurrentHashMap
import java.util.concurrent.CopyOnWriteArrayList
import kotlin.concurrent.thread

/** A UDP socket shared by several transports, each taking the datagrams of its own peer. */
interface IDatagramSocketWrapper {
  val localAddress: InetSocketAddress?

  /** Hands the datagrams from [address] to [handler] while [lifetime] lasts. */
  fun adviseOnSpecificAddressPackets(lifetime: Lifetime, address: InetSocketAddress, handler: (ByteArray) -> Unit)

  /** Hands the datagrams that no specific handler takes to [handler] while [lifetime] lasts. */
  fun adviseOnRemainingPackets(lifetime: Lifetime, handler: (InetSocketAddress, ByteArray) -> Unit)

  @Throws(IOException::class)
  fun send(bytes: ByteArray, address: InetSocketAddress)
}

/** [IDatagramSocketWrapper] over [socket], read by a thread of its own; the socket closes when [lifetime] ends. */
class DatagramSocketWrapper(lifetime: Lifetime, private val socket: DatagramSocket) : IDatagramSocketWrapper {
  private val specificHandlers = ConcurrentHashMap<InetSocketAddress, (ByteArray) -> Unit>()
  private val remainingHandlers = CopyOnWriteArrayList<(InetSocketAddress, ByteArray) -> Unit>()

  override val localAddress: InetSocketAddress?
    get() = socket.localSocketAddress as InetSocketAddress?

  init {
    lifetime.onTermination { socket.close() }
    thread(isDaemon = true, name = "UDP socket $localAddress") {
      val packet = DatagramPacket(ByteArray(MAX_DATAGRAM), MAX_DATAGRAM)
      while (!socket.isClosed) {
        try {
          socket.receive(packet)
        }
        catch (e: IOException) {
          if (socket.isClosed) break else continue
        }
        val from = packet.socketAddress as InetSocketAddress
        val bytes = packet.data.copyOf(packet.length)
        val handler = specificHandlers[from]
        if (handler != null) handler(bytes) else remainingHandlers.forEach { it(from, bytes) }
      }
    }
  }

  override fun adviseOnSpecificAddressPackets(lifetime: Lifetime, address: InetSocketAddress, handler: (ByteArray) -> Unit) {
    specificHandlers[address] = handler
    lifetime.onTermination { specificHandlers.remove(address, handler) }
  }

  override fun adviseOnRemainingPackets(lifetime: Lifetime, handler: (InetSocketAddress, ByteArray) -> Unit) {
    remainingHandlers += handler
    lifetime.onTermination { remainingHandlers -= handler }
  }

  override fun send(bytes: ByteArray, address: InetSocketAddress) {
    socket.send(DatagramPacket(bytes, bytes.size, address))
  }

  private companion object {
    const val MAX_DATAGRAM = 64 * 1024
  }
}
