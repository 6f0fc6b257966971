/*
 * Declares for JNA the native quiche calls that the QUIC transports make, loaded lazily as one
 * shared library object. Configuration calls fill the config pointer that quiche_connect takes,
 * and the connection handle it returns is passed to the quiche_conn_* calls until
 * quiche_conn_free.
 */
package com.intellij.platform.split.connection.network.quic

import com.jetbrains.quiche.stubs.quiche_recv_info
import com.jetbrains.quiche.stubs.quiche_send_info
import com.ochafik.lang.jnaerator.runtime.NativeSize
import com.sun.jna.Library
import com.sun.jna.Native
import com.sun.jna.Pointer
import com.sun.jna.ptr.LongByReference
import com.sun.jna.ptr.PointerByReference
import java.nio.ByteBuffer

/** The calls of the native QUIC library (quiche's C API) that the transports make; `bool` is a byte. */
@Suppress("FunctionName")
interface Quiche : Library {
  fun quiche_config_new(version: Int): Pointer
  fun quiche_config_set_max_idle_timeout(config: Pointer, millis: Long)
  fun quiche_config_set_initial_max_data(config: Pointer, bytes: Long)
  fun quiche_config_set_initial_max_stream_data_bidi_local(config: Pointer, bytes: Long)
  fun quiche_config_set_initial_max_stream_data_bidi_remote(config: Pointer, bytes: Long)
  fun quiche_config_set_initial_max_streams_bidi(config: Pointer, streams: Long)
  /**
   * Takes the length-prefixed protocol list built by QuicheConfig; a negative result is an error
   * code that QuicheCommon.assertQuicheError turns into an IOException.
   */
  fun quiche_config_set_application_protos(config: Pointer, protos: ByteArray, protosLength: NativeSize): Int

  /**
   * local and peer point to sockaddr structs built by getQuicheSockAddr, with their nativeSize as
   * the lengths.
   */
  fun quiche_connect(serverName: String, scid: ByteArray, scidLength: NativeSize, local: Pointer, localLength: Int,
                     peer: Pointer, peerLength: Int, config: Pointer): PointerByReference

  /**
   * Returns a byte count or a negative error code: -1 is QUICHE_ERR_DONE, and getQuicheErrorName
   * maps code c to entry -c-1, so -2 reads BUFFER_TOO_SHORT.
   */
  fun quiche_conn_recv(conn: PointerByReference, buffer: ByteBuffer, length: NativeSize, info: quiche_recv_info): NativeSize
  fun quiche_conn_send(conn: PointerByReference, out: ByteBuffer, length: NativeSize, info: quiche_send_info): NativeSize
  fun quiche_conn_timeout_as_nanos(conn: PointerByReference): Long
  fun quiche_conn_timeout_as_millis(conn: PointerByReference): Long
  fun quiche_conn_on_timeout(conn: PointerByReference)
  /**
   * These flags come back as a byte; QuicheCommon.toBoolean treats any nonzero byte as true.
   */
  fun quiche_conn_is_established(conn: PointerByReference): Byte
  fun quiche_conn_is_in_early_data(conn: PointerByReference): Byte
  fun quiche_conn_is_closed(conn: PointerByReference): Byte

  /**
   * The returned iterator is walked with quiche_stream_iter_next, which writes each readable
   * stream id into streamId, and is then released with quiche_stream_iter_free.
   */
  fun quiche_conn_readable(conn: PointerByReference): Pointer
  fun quiche_stream_iter_next(iter: Pointer, streamId: LongByReference): Byte
  fun quiche_stream_iter_free(iter: Pointer)
  fun quiche_conn_stream_recv(conn: PointerByReference, streamId: Long, out: ByteBuffer, length: NativeSize, fin: ByteBuffer): NativeSize
  /**
   * fin is a bool byte, built with QuicheCommon.toByte.
   */
  fun quiche_conn_stream_send(conn: PointerByReference, streamId: Long, buffer: ByteArray, length: NativeSize, fin: Byte): NativeSize

  fun quiche_conn_close(conn: PointerByReference, app: Byte, error: Long, reason: Pointer?, reasonLength: NativeSize): Int
  fun quiche_conn_free(conn: PointerByReference)

  companion object {
    /** The library, loaded on first use from the JNA library path. */
    val library: Quiche by lazy { Native.load("quiche", Quiche::class.java) }
  }
}
