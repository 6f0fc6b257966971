package com.jetbrains.rdserver.lux.services

import com.intellij.openapi.components.service
import com.jetbrains.rd.util.lifetime.Lifetime
import com.jetbrains.rdserver.lux.adapter.LuxComponentAdapter
import java.util.concurrent.ConcurrentHashMap
import java.util.concurrent.atomic.AtomicInteger

/** The backend's host-side UI service (an application service). */
class LuxHostService {
  private val adapters = ConcurrentHashMap<Int, LuxComponentAdapter>()
  private val nextId = AtomicInteger()

  /** Whether the welcome frame waits (the unattended host started without a project). */
  @Volatile
  var isWelcomeFrameShowingPostponed: Boolean = false
    private set

  fun postponeWelcomeFrameShowing() {
    isWelcomeFrameShowingPostponed = true
  }

  /** Registers the window's adapter while [lifetime] lives; gives the id the client refers to it by. */
  fun addAdapter(lifetime: Lifetime, adapter: LuxComponentAdapter): Int {
    val id = nextId.incrementAndGet()
    lifetime.bracketIfAlive({ adapters[id] = adapter }, { adapters.remove(id) })
    return id
  }

  fun getAdapter(id: Int): LuxComponentAdapter? = adapters[id]

  companion object {
    @JvmStatic
    fun getInstance(): LuxHostService = service()
  }
}
