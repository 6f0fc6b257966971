/*
 * Checks QuicheCommon's helpers and getQuicheSockAddr as plain conversions: error codes to names
 * and exceptions, booleans to bytes and back, and an IPv4 address to its 16-byte native form.
 */
package com.intellij.platform.split.connection.network.quic

import java.io.IOException
import java.net.InetAddress
import java.net.InetSocketAddress
import org.junit.jupiter.api.Assertions.assertArrayEquals
import org.junit.jupiter.api.Assertions.assertEquals
import org.junit.jupiter.api.Assertions.assertFalse
import org.junit.jupiter.api.Assertions.assertTrue
import org.junit.jupiter.api.Test
import org.junit.jupiter.api.assertDoesNotThrow
import org.junit.jupiter.api.assertThrows

/** The conversions the QUIC transport's calls into the native library rest on (no native library needed). */
class QuicheCommonTest {
  @Test
  fun `results of the native calls`() {
    assertDoesNotThrow { QuicheCommon.assertQuicheError("recv", 10) }
    // A negative result must throw an IOException whose message carries the name of that code. A
    // non-negative result passes.
    val error = assertThrows<IOException> { QuicheCommon.assertQuicheError("recv", -10) }
    assertTrue(error.message!!.contains("TLS_FAIL"), error.message)
    assertTrue(QuicheCommon.isQuicheErrDone(-1))
    assertFalse(QuicheCommon.isQuicheErrDone(0))
    assertEquals("CRYPTO_BUFFER_EXCEEDED", QuicheCommon.getQuicheErrorName(-20))
    assertEquals("UNKNOWN_ERROR", QuicheCommon.getQuicheErrorName(-99))
    assertTrue(QuicheCommon.toBoolean(QuicheCommon.toByte(true)))
    assertFalse(QuicheCommon.toBoolean(QuicheCommon.toByte(false)))
  }

  @Test
  fun `an IPv4 address as a native sockaddr_in`() {
    // The sockaddr_in layout starts with a 2-byte family at offset 0, read here as a native short
    // and expected to be 2. Next comes the port in network byte order (0x1F90 gives 0x1F, 0x90),
    // then the 4 address bytes, then 8 zero bytes.
    val address = InetSocketAddress(InetAddress.getByAddress(byteArrayOf(127, 0, 0, 1)), 0x1F90).getQuicheSockAddr()
    assertEquals(16, address.nativeSize)
    val bytes = address.quicheSockAddr.getByteArray(0, 16)
    assertEquals(2.toShort(), address.quicheSockAddr.getShort(0))
    assertArrayEquals(byteArrayOf(0x1F, 0x90.toByte(), 127, 0, 0, 1, 0, 0, 0, 0, 0, 0, 0, 0), bytes.copyOfRange(2, 16))
  }
}
