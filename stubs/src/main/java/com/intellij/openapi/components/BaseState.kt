// Stand-in for the IDE host: a state object made of stored properties with defaults.
package com.intellij.openapi.components

abstract class BaseState {
  private val properties = ArrayList<StoredProperty<Any>>()

  @Suppress("FunctionName")
  fun __getProperties(): List<StoredProperty<Any>> = properties

  /** A property at [defaultValue]; [isDefault] tells whether a value is the default (by default: equal to it). */
  protected fun <T> property(defaultValue: T, isDefault: (T) -> Boolean = { it == defaultValue }): StoredProperty<T> =
    StoredProperty(defaultValue, isDefault).also {
      @Suppress("UNCHECKED_CAST")
      properties += it as StoredProperty<Any>
    }
}
