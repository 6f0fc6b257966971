// Stand-in for the rd protocol library: an optional property that notifies on change.
package com.jetbrains.rd.util.reactive

import com.jetbrains.rd.util.lifetime.Lifetime
import com.jetbrains.rd.util.lifetime.isAlive

/**
 * An equal value fires nothing; advising subscribes, then replays any present value.
 */
open class OptProperty<T : Any>() : IOptProperty<T> {
  constructor(defaultValue: T) : this() {
    valueOrNull = defaultValue
  }

  private val signal = Signal<T>()

  override val change: ISource<T>
    get() = signal

  @Volatile
  final override var valueOrNull: T? = null
    private set

  override fun set(newValue: T) {
    if (valueOrNull == newValue) return
    valueOrNull = newValue
    signal.fire(newValue)
  }

  override fun advise(lifetime: Lifetime, handler: (T) -> Unit) {
    if (!lifetime.isAlive) return
    signal.advise(lifetime, handler)
    valueOrNull?.let(handler)
  }
}
