package com.intellij.cwm.host.reporting

import com.intellij.cwm.transport.http.RelayClient
import com.jetbrains.codeWithMe.T.P
import com.jetbrains.codeWithMe.model.RelayTransport

/** Reports the guests of a host session to the relay server its join link belongs to. */
class ClientProxy(private val relay: RelayClient) {
  /** A guest connected over [transport]; its installation is [installId] (empty when the guest sent none). */
  fun reportConnected(transport: String, installId: String?, moniker: String?, subject: String?) {
    relay.connect(RelayTransport(transport), installId ?: "", moniker, subject)
  }

  /** A guest disconnected after [connectionTimeMs] for [reason]. */
  fun reportDisconnected(transport: String, connectionTimeMs: Long, reason: String, installId: String?, moniker: String?, subject: String?) {
    relay.disconnect(RelayTransport(transport), connectionTimeMs, reason, installId ?: "", moniker, subject)
  }
}

/** How the relay names a client's user. */
fun clientMoniker(client: P): String = client.name
