package com.intellij.platform.split.connection.network.quic

import com.sun.jna.Pointer
import java.time.Duration

/** A quiche configuration for a connection. */
class QuicheConfig {
  val pointer: Pointer = Quiche.library.quiche_config_new(QUICHE_PROTOCOL_VERSION)

  /** The idle timeout, and flow-control limits that let one bidirectional stream carry the wire. */
  fun setCommonSensibleOptions(idleTimeout: Duration) {
    Quiche.library.quiche_config_set_max_idle_timeout(pointer, idleTimeout.toMillis())
    Quiche.library.quiche_config_set_initial_max_data(pointer, MAX_DATA)
    Quiche.library.quiche_config_set_initial_max_stream_data_bidi_local(pointer, MAX_STREAM_DATA)
    Quiche.library.quiche_config_set_initial_max_stream_data_bidi_remote(pointer, MAX_STREAM_DATA)
    Quiche.library.quiche_config_set_initial_max_streams_bidi(pointer, MAX_STREAMS)
  }

  /** The application protocols offered in the handshake (ALPN), in the wire form of length-prefixed names. */
  fun setSupportedProtocols(protocols: Array<String>) {
    val wire = protocols.flatMap { protocol ->
      val bytes = protocol.toByteArray(Charsets.US_ASCII)
      require(bytes.size in 1..255) { "An application protocol id takes 1 to 255 bytes: $protocol" }
      listOf(bytes.size.toByte()) + bytes.toList()
    }.toByteArray()
    val result = Quiche.library.quiche_config_set_application_protos(pointer, wire, QuicheCommon.toNativeSize(wire.size))
    QuicheCommon.assertQuicheError("quiche_config_set_application_protos", result.toLong())
  }

  private companion object {
    const val QUICHE_PROTOCOL_VERSION = 0x00000001
    const val MAX_DATA = 16L * 1024 * 1024
    const val MAX_STREAM_DATA = 4L * 1024 * 1024
    const val MAX_STREAMS = 16L
  }
}
