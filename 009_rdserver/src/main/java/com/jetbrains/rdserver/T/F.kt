package com.jetbrains.rdserver.T

import com.intellij.codeWithMe.ClientId
import com.intellij.platform.split.connection.T.Y
import com.intellij.platform.split.connection.T.h.G.W

/** The backend's client connections, as the session services look them up. */
interface F {
  /** The connected clients. */
  fun G(): Clients

  /** What the client on [transport] said about itself. */
  fun G(transport: W): ClientInfo

  fun interface Clients {
    /** The client [clientId]; throws for a client that is not connected. */
    fun T(clientId: ClientId): Client
  }

  fun interface Client {
    /** The peer (the client's process) behind the client. */
    fun G(): Peer
  }

  fun interface Peer {
    /** The connection the peer was accepted on. */
    fun G(): Y
  }

  fun interface ClientInfo {
    /** The anonymous id of the client's installation, when it sent one. */
    fun h(): String?
  }
}
