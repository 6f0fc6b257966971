package com.intellij.platform.split.connection.transport.wire.storage

import com.intellij.codeWithMe.ClientId
import com.intellij.openapi.components.service
import com.intellij.platform.split.connection.transport.HandshakeState
import com.jetbrains.rd.util.lifetime.Lifetime
import com.jetbrains.rd.util.reactive.IProperty
import com.jetbrains.rd.util.reactive.Property
import java.util.concurrent.ConcurrentHashMap
import kotlin.time.Duration

/** The wires of this process by client (an application service); the connection code registers each wire. */
class WireStorage {
  private val entries = ConcurrentHashMap<ClientId, Entry>()

  /** Keeps [entry] as the wire of [clientId] while [lifetime] lasts. */
  fun register(lifetime: Lifetime, clientId: ClientId, entry: Entry) {
    entries[clientId] = entry
    lifetime.onTermination { entries.remove(clientId, entry) }
  }

  fun getEntry(clientId: ClientId): Entry? = entries[clientId]

  fun getAllEntries(): Collection<Entry> = entries.values

  fun getSession(clientId: ClientId): Session? = entries[clientId]?.link?.status?.session

  /** A wire: its link, and how to drop its transport (it reconnects) or the whole wire. */
  class Entry(val link: Link, private val onDropTransport: () -> Unit, private val onDropWire: () -> Unit) {
    fun dropTransport() = onDropTransport()

    fun dropWire() = onDropWire()
  }

  class Link(val status: Status)

  /** The link's handshake, whether it is connected, and the session over it once there is one. */
  class Status {
    val connectionState: IProperty<HandshakeState> = Property(HandshakeState.NO_LINK)
    val connected: IProperty<Boolean> = Property(false)

    @Volatile
    var session: Session? = null
  }

  /** A session over a link: its measured pings in milliseconds and the delay added to what it sends. */
  class Session {
    val pingDelay: PingDelay = PingDelay()
    val directPing: IProperty<Int> = Property(0)
    val uiPing: IProperty<Int> = Property(0)
  }

  /** The delay a wire adds to each message it sends, to try the program on a slow connection. */
  class PingDelay {
    @Volatile
    var delay: Duration = Duration.ZERO
      private set

    fun setDelay(delay: Duration) {
      this.delay = delay
    }
  }

  companion object {
    @JvmStatic
    fun getInstance(): WireStorage = service()
  }
}
