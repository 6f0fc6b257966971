// Stand-in for the rd protocol library: a list that reports every addition, replacement and removal
// to its handlers.
package com.jetbrains.rd.util.reactive

import com.jetbrains.rd.util.lifetime.Lifetime
import com.jetbrains.rd.util.lifetime.isAlive

/**
 * Advising subscribes first, then replays a copy of the elements as additions at their indices;
 * setting an equal element fires no update.
 */
class ViewableList<T> : AbstractMutableList<T>(), IMutableViewableList<T> {
  private val storage = ArrayList<T>()
  private val changes = Signal<IViewableList.Event<T>>()

  val change: ISource<IViewableList.Event<T>>
    get() = changes

  override val size: Int
    get() = storage.size

  override fun get(index: Int): T = storage[index]

  override fun add(index: Int, element: T) {
    storage.add(index, element)
    changes.fire(IViewableList.Event.Add(index, element))
  }

  override fun removeAt(index: Int): T {
    val removed = storage.removeAt(index)
    changes.fire(IViewableList.Event.Remove(index, removed))
    return removed
  }

  override fun set(index: Int, element: T): T {
    val old = storage.set(index, element)
    if (old != element) changes.fire(IViewableList.Event.Update(index, old, element))
    return old
  }

  override fun advise(lifetime: Lifetime, handler: (IViewableList.Event<T>) -> Unit) {
    if (!lifetime.isAlive) return
    changes.advise(lifetime, handler)
    storage.toList().forEachIndexed { index, element -> handler(IViewableList.Event.Add(index, element)) }
  }
}
