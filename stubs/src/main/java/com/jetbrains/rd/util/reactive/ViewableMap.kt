// Stand-in for the rd protocol library: a map (in insertion order) that reports every addition,
// replacement and removal to its handlers.
package com.jetbrains.rd.util.reactive

import com.jetbrains.rd.util.lifetime.Lifetime
import com.jetbrains.rd.util.lifetime.isAlive

/**
 * Changes go through put and remove, which fire Add, Update or Remove (an equal value fires
 * nothing); clear removes key by key, and entry iteration walks a copy.
 */
class ViewableMap<K : Any, V : Any> : AbstractMutableMap<K, V>(), IMutableViewableMap<K, V> {
  private val storage = LinkedHashMap<K, V>()
  private val changes = Signal<IViewableMap.Event<K, V>>()

  override fun put(key: K, value: V): V? {
    val old = storage.put(key, value)
    when {
      old == null -> changes.fire(IViewableMap.Event.Add(key, value))
      old != value -> changes.fire(IViewableMap.Event.Update(key, old, value))
    }
    return old
  }

  override fun remove(key: K): V? {
    val old = storage.remove(key) ?: return null
    changes.fire(IViewableMap.Event.Remove(key, old))
    return old
  }

  override fun clear() {
    for (key in storage.keys.toList()) remove(key)
  }

  override val entries: MutableSet<MutableMap.MutableEntry<K, V>>
    get() = object : AbstractMutableSet<MutableMap.MutableEntry<K, V>>() {
      override val size: Int
        get() = storage.size

      override fun add(element: MutableMap.MutableEntry<K, V>): Boolean = put(element.key, element.value) != element.value

      override fun iterator(): MutableIterator<MutableMap.MutableEntry<K, V>> = object : MutableIterator<MutableMap.MutableEntry<K, V>> {
        private val snapshot = storage.entries.toList().iterator()
        private var last: MutableMap.MutableEntry<K, V>? = null

        override fun hasNext(): Boolean = snapshot.hasNext()

        override fun next(): MutableMap.MutableEntry<K, V> = snapshot.next().also { last = it }

        override fun remove() {
          this@ViewableMap.remove((last ?: throw IllegalStateException()).key)
          last = null
        }
      }
    }

  override fun advise(lifetime: Lifetime, handler: (IViewableMap.Event<K, V>) -> Unit) {
    if (!lifetime.isAlive) return
    changes.advise(lifetime, handler)
    for ((key, value) in storage.entries.toList()) handler(IViewableMap.Event.Add(key, value))
  }
}
