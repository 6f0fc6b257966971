package com.intellij.platform.split.connection.T.h.G

import com.intellij.platform.split.connection.TransportType
import java.io.BufferedInputStream
import java.io.BufferedOutputStream
import java.io.Closeable
import java.io.DataInputStream
import java.io.DataOutputStream
import java.io.EOFException
import java.net.Socket

/** A wire: one link to the other side over a socket, carrying text messages. */
class W(private val socket: Socket, private val type: TransportType) : Closeable {
  private val input = DataInputStream(BufferedInputStream(socket.getInputStream()))
  private val output = DataOutputStream(BufferedOutputStream(socket.getOutputStream()))

  val name: String = "$type ${socket.remoteSocketAddress}"

  fun G(): TransportType = type

  fun send(message: String) {
    synchronized(output) {
      output.writeUTF(message)
      output.flush()
    }
  }

  /** The next message; null when the other side has ended the wire. */
  fun receive(): String? =
    try {
      input.readUTF()
    }
    catch (_: EOFException) {
      null
    }

  val isClosed: Boolean
    get() = socket.isClosed

  override fun close() {
    socket.close()
  }

  override fun toString(): String = name
}
