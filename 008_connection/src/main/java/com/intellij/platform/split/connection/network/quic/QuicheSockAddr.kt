package com.intellij.platform.split.connection.network.quic

import com.sun.jna.Memory
import com.sun.jna.Platform
import java.net.Inet6Address
import java.net.InetSocketAddress

/** A socket address in the native `struct sockaddr` form that quiche takes. */
class QuicheSockAddr(val quicheSockAddr: Memory) {
  /** The length of the struct (a `socklen_t`). */
  val nativeSize: Int
    get() = quicheSockAddr.size().toInt()

  fun size(): Int = nativeSize
}

/** This address as a `sockaddr_in` or `sockaddr_in6` of the platform. */
fun InetSocketAddress.getQuicheSockAddr(): QuicheSockAddr {
  val ip = requireNotNull(address) { "Unresolved address: $this" }.address
  val v6 = ip.size == 16
  val memory = Memory(if (v6) 28L else 16L).apply { clear() }
  val family = when {
    !v6 -> 2
    Platform.isMac() -> 30
    Platform.isWindows() -> 23
    else -> 10
  }
  if (Platform.isMac()) {
    memory.setByte(0, memory.size().toByte())
    memory.setByte(1, family.toByte())
  }
  else {
    memory.setShort(0, family.toShort())
  }
  memory.setByte(2, (port shr 8).toByte())
  memory.setByte(3, port.toByte())
  memory.write(if (v6) 8L else 4L, ip, 0, ip.size)
  if (v6) memory.setInt(24, (address as Inet6Address).scopeId)
  return QuicheSockAddr(memory)
}
