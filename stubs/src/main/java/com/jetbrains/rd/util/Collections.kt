// Stand-in for the rd protocol library: collection entries that live as long as a lifetime.
package com.jetbrains.rd.util

import com.jetbrains.rd.util.lifetime.Lifetime

/** Adds [value] (which must not be there yet) and removes it when [lifetime] ends. */
fun <T> MutableCollection<T>.addUnique(lifetime: Lifetime, value: T) {
  synchronized(this) { require(add(value)) { "Value already exists: $value" } }
  lifetime.onTermination { synchronized(this) { remove(value) } }
}

/** Puts [value] under [key] and removes it when [lifetime] ends. */
fun <K, V> MutableMap<K, V>.put(lifetime: Lifetime, key: K, value: V) {
  synchronized(this) { put(key, value) }
  lifetime.onTermination { synchronized(this) { remove(key) } }
}
