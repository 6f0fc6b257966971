// Stand-in for the rd protocol library: a property that tells its handlers each new value (an equal value is no change).
package com.jetbrains.rd.util.reactive

import com.jetbrains.rd.util.lifetime.Lifetime
import com.jetbrains.rd.util.lifetime.isAlive
import java.util.concurrent.CopyOnWriteArrayList

open class Property<T>(defaultValue: T) : IProperty<T> {
  private val handlers = CopyOnWriteArrayList<(T) -> Unit>()

  @Volatile
  private var current: T = defaultValue

  override var value: T
    get() = current
    set(newValue) = set(newValue)

  override fun set(newValue: T) {
    synchronized(handlers) {
      if (current == newValue) return
      current = newValue
    }
    handlers.forEach { it(newValue) }
  }

  override fun advise(lifetime: Lifetime, handler: (T) -> Unit) {
    if (!lifetime.isAlive) return
    handlers += handler
    lifetime.onTermination { handlers.remove(handler) }
    handler(current)
  }
}
