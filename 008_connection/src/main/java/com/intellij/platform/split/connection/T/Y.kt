package com.intellij.platform.split.connection.T

import com.intellij.codeWithMe.ClientId
import com.intellij.platform.split.connection.T.h.G.W
import com.jetbrains.rd.util.reactive.IPropertyView
import com.jetbrains.rd.util.reactive.Property
import java.io.IOException
import kotlin.concurrent.thread

/**
 * A client's connection to the backend (both sides hold one): the wire it runs over, and its state,
 * [X.m] until a wire is attached after its handshake, then [S.m] until the wire ends (the client may attach a new one).
 */
open class Y(val name: String, val clientId: ClientId, @Volatile private var wire: W? = null) {
  private val state = Property<r>(X.m)

  /** The connection's state. */
  fun G(): IPropertyView<r> = state

  /** The wire the connection runs over; null before one is attached. */
  fun transport(): W? = wire

  /** Attaches [wire], whose handshake has succeeded: the connection is connected over it, again after a lost or failed wire. */
  fun G(wire: W) {
    this.wire = wire
    synchronized(state) {
      if (state.value != q.m) state.value = S.m
    }
  }

  /**
   * Serves the attached wire on a thread of its own until it ends; then the state tells how it ended: a wire this side
   * dropped leaves the connection connecting, and the end of a wire that another has replaced changes nothing.
   */
  fun T() {
    val wire = checkNotNull(wire) { "No wire attached to $name" }
    thread(isDaemon = true, name = "Connection $name") {
      val end = try {
        while (wire.receive() != null) {
          // the messages of the session protocol run over the wire; nothing here reads them
        }
        g()
      }
      catch (e: IOException) {
        if (wire.isClosed) X.m else k(e.message ?: e.toString())
      }
      if (this.wire === wire) finish(end)
    }
  }

  /** Closes the connection and its wire. */
  fun close() {
    finish(q.m)
    wire?.close()
  }

  /** Moves the state to [next] unless the connection has already ended. */
  private fun finish(next: r) {
    synchronized(state) {
      val current = state.value
      if (current != X.m && current != S.m) return
      state.value = next
    }
  }

  override fun toString(): String = "$name (${state.value})"
}
