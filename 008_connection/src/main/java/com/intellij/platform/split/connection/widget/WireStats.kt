package com.intellij.platform.split.connection.widget

import com.intellij.openapi.components.service
import com.jetbrains.rd.util.lifetime.Lifetime
import java.util.concurrent.ConcurrentHashMap
import java.util.concurrent.atomic.AtomicLong

/** The bytes a wire has sent and received. */
class WireStats(val name: String) {
  val sentBytes: AtomicLong = AtomicLong()
  val receivedBytes: AtomicLong = AtomicLong()
}

/** The wires of this process that count their traffic (an application service). */
class WireStatsRegistryService {
  val registeredWires: MutableSet<WireStats> = ConcurrentHashMap.newKeySet()

  fun register(lifetime: Lifetime, stats: WireStats) {
    registeredWires += stats
    lifetime.onTermination { registeredWires -= stats }
  }

  companion object {
    @JvmStatic
    fun getInstance(): WireStatsRegistryService = service()
  }
}

object WireStatsPresentationUtil {
  /** One line a wire, by name: the bytes sent and received. */
  fun getWireStatsPresentableText(wires: Collection<WireStats>): String =
    if (wires.isEmpty()) "no wires"
    else wires.sortedBy { it.name }.joinToString("\n") {
      "${it.name}: sent ${presentableSize(it.sentBytes.get())}, received ${presentableSize(it.receivedBytes.get())}"
    }

  private fun presentableSize(bytes: Long): String = when {
    bytes < 1024 -> "$bytes B"
    bytes < 1024 * 1024 -> "%.1f KB".format(bytes / 1024.0)
    else -> "%.1f MB".format(bytes / (1024.0 * 1024.0))
  }
}
