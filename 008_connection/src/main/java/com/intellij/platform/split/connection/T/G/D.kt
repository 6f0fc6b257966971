package com.intellij.platform.split.connection.T.G

import com.intellij.codeWithMe.ClientId
import com.intellij.platform.split.connection.T.h.G.W

/** The client's side of a wire's handshake. */
object D {
  /**
   * Says hello over [wire] as [clientId] and reads the backend's answer: [x] when it accepts the wire, [w]
   * with the reason when it declines, null when the wire ends first.
   */
  fun G(clientId: ClientId, settings: Hello.Settings, wire: W): HandshakeResult? {
    Hello(clientId, settings).send(wire)
    val answer = wire.receive() ?: return null
    val decision = com.intellij.platform.split.connection.T.D.valueOf(answer)
    return if (decision == com.intellij.platform.split.connection.T.D.ACCEPTED) x else w(decision)
  }
}

/** The outcome of a handshake. */
sealed interface HandshakeResult

/** The backend accepted the wire. */
data object x : HandshakeResult

/** The backend declined the wire. */
class w(private val reason: com.intellij.platform.split.connection.T.D) : HandshakeResult {
  fun G(): com.intellij.platform.split.connection.T.D = reason

  override fun toString(): String = "Declined($reason)"
}
