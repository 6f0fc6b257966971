// Stand-in for the rd protocol library: a property that notifies its handlers when its value changes
// (setting an equal value notifies nobody).
package com.jetbrains.rd.util.reactive

import com.jetbrains.rd.util.lifetime.Lifetime
import com.jetbrains.rd.util.lifetime.isAlive

open class Property<T>(defaultValue: T) : IProperty<T> {
  private val signal = Signal<T>()

  override val change: ISource<T>
    get() = signal

  @Volatile
  override var value: T = defaultValue
    set(newValue) {
      if (field == newValue) return
      field = newValue
      signal.fire(newValue)
    }

  override fun advise(lifetime: Lifetime, handler: (T) -> Unit) {
    if (!lifetime.isAlive) return
    signal.advise(lifetime, handler)
    handler(value)
  }

  override fun toString(): String = "Property($value)"
}
