// Stand-in for the IDE host: where a UI component or a data provider puts its data, by key.
package com.intellij.openapi.actionSystem

interface DataSink {
  operator fun <T : Any> set(key: DataKey<T>, data: T?)

  /** Puts a value computed only when asked for. */
  fun <T : Any> lazy(key: DataKey<T>, data: () -> T?)

  /** Puts no value for the key (null when asked for). */
  fun <T : Any> lazyNull(key: DataKey<T>)
}
