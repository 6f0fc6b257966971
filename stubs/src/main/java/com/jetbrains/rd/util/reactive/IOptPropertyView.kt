// Stand-in for the rd protocol library: a value that may not be set yet. Advising calls the handler
// with the current value if there is one, then with each change.
package com.jetbrains.rd.util.reactive

interface IOptPropertyView<out T : Any> : ISource<T> {
  val valueOrNull: T?
  val change: ISource<T>

  val hasValue: Boolean
    get() = valueOrNull != null

  val value: T
    get() = valueOrNull ?: throw IllegalStateException("Property has no value")
}
