package com.intellij.platform.split.connection.network.quic

import com.ochafik.lang.jnaerator.runtime.NativeSize
import java.io.IOException

/** Conversions and error codes of the quiche calls. */
object QuicheCommon {
  /** No more work to do (nothing to read or to send now): not an error. */
  const val QUICHE_ERR_DONE: Long = -1

  private val errorNames = listOf("DONE", "BUFFER_TOO_SHORT", "UNKNOWN_VERSION", "INVALID_FRAME", "INVALID_PACKET",
                                  "INVALID_STATE", "INVALID_STREAM_STATE", "INVALID_TRANSPORT_PARAM", "CRYPTO_FAIL",
                                  "TLS_FAIL", "FLOW_CONTROL", "STREAM_LIMIT", "FINAL_SIZE", "CONGESTION_CONTROL",
                                  "STREAM_STOPPED", "STREAM_RESET", "ID_LIMIT", "OUT_OF_IDENTIFIERS", "KEY_UPDATE",
                                  "CRYPTO_BUFFER_EXCEEDED")

  fun toNativeSize(value: Int): NativeSize = NativeSize(value.toLong())

  fun toBoolean(value: Byte): Boolean = value != 0.toByte()

  fun toByte(value: Boolean): Byte = if (value) 1 else 0

  fun isQuicheErrDone(result: Long): Boolean = result == QUICHE_ERR_DONE

  /** Throws when a call's [result] is an error code. */
  fun assertQuicheError(operation: String, result: Long) {
    if (result < 0) throw IOException("$operation: ${getQuicheErrorName(result.toInt())} ($result)")
  }

  fun getQuicheErrorName(code: Int): String = errorNames.getOrNull(-code - 1) ?: "UNKNOWN_ERROR"
}

class QuicTimeoutException(message: String) : IOException(message)
