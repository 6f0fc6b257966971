package com.intellij.platform.split.connection.T.h.G

import com.jetbrains.rd.util.lifetime.Lifetime
import kotlinx.coroutines.CompletableDeferred

/**
 * Picks the wire to connect over among the links opened to one backend: the first direct one, else the
 * first. The others are closed at once, the picked one when [lifetime] ends.
 */
class q(private val lifetime: Lifetime) {
  private val picked = CompletableDeferred<W>()

  init {
    lifetime.onTermination { picked.cancel() }
  }

  /** Offers the opened [links]; the first call decides. */
  fun G(links: List<W>) {
    val wire = links.firstOrNull { it.G().G() } ?: links.firstOrNull() ?: return
    if (!picked.complete(wire)) {
      links.forEach { it.close() }
      return
    }
    links.filter { it !== wire }.forEach { it.close() }
    lifetime.onTermination { wire.close() }
  }

  /** The picked wire, once links are offered; cancelled when [lifetime] ends first. */
  suspend fun G(lifetime: Lifetime): W {
    lifetime.onTermination { picked.cancel() }
    return picked.await()
  }
}
