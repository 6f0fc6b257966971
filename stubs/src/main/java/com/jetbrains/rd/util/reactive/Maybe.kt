// Stand-in for the rd protocol library: a value that may be absent.
package com.jetbrains.rd.util.reactive

sealed class Maybe<out T> {
  abstract val asNullable: T?

  object None : Maybe<Nothing>() {
    override val asNullable: Nothing? get() = null
  }

  data class Just<out T>(val value: T) : Maybe<T>() {
    override val asNullable: T get() = value
  }
}
