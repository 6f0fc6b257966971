// Stand-in for the IDE host: a property of a BaseState, which knows its name and whether it is at its default.
package com.intellij.openapi.components

import kotlin.properties.ReadWriteProperty
import kotlin.reflect.KProperty

class StoredProperty<T>(private val defaultValue: T, private val isDefault: (T) -> Boolean) : ReadWriteProperty<BaseState, T> {
  var name: String? = null
    private set
  private var value: T = defaultValue

  operator fun provideDelegate(thisRef: BaseState, property: KProperty<*>): StoredProperty<T> = apply { name = property.name }

  override fun getValue(thisRef: BaseState, property: KProperty<*>): T = value

  override fun setValue(thisRef: BaseState, property: KProperty<*>, value: T) {
    this.value = value
  }

  fun isEqualToDefault(): Boolean = isDefault(value)
}
