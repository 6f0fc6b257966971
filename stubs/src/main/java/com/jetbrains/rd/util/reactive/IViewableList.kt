// Stand-in for the rd protocol library: a list whose changes are events. Advising replays the present
// elements as additions, then reports each change.
package com.jetbrains.rd.util.reactive

import com.jetbrains.rd.util.lifetime.Lifetime
import com.jetbrains.rd.util.lifetime.LifetimeDefinition

interface IViewableList<T> : List<T>, ISource<IViewableList.Event<T>> {
  sealed class Event<T>(val index: Int) {
    class Add<T>(index: Int, val newValue: T) : Event<T>(index)
    class Update<T>(index: Int, val oldValue: T, val newValue: T) : Event<T>(index)
    class Remove<T>(index: Int, val oldValue: T) : Event<T>(index)
  }

  /** Calls [handler] for each element with a lifetime that ends when the element leaves the list. */
  fun view(lifetime: Lifetime, handler: (Lifetime, Int, T) -> Unit) {
    val lifetimes = ArrayList<LifetimeDefinition>()
    advise(lifetime) { event ->
      when (event) {
        is Event.Add -> {
          val nested = lifetime.createNested()
          lifetimes.add(event.index, nested)
          handler(nested, event.index, event.newValue)
        }
        is Event.Update -> {
          lifetimes[event.index].terminate()
          val nested = lifetime.createNested()
          lifetimes[event.index] = nested
          handler(nested, event.index, event.newValue)
        }
        is Event.Remove -> lifetimes.removeAt(event.index).terminate()
      }
    }
  }
}
