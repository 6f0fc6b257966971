// Stand-in for the IDE host: the data already known when a data provider is asked for more.
package com.intellij.openapi.actionSystem

interface DataSnapshot {
  operator fun <T : Any> get(key: DataKey<T>): T?
}
