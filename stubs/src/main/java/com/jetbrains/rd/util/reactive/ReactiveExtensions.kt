// Stand-in for the rd protocol library: helpers over sources, properties and collections.
package com.jetbrains.rd.util.reactive

import com.jetbrains.rd.util.lifetime.Lifetime
import com.jetbrains.rd.util.lifetime.LifetimeDefinition

fun ISignal<Unit>.fire() = fire(Unit)

/** Calls [handler] with the first value only. */
fun <T> ISource<T>.adviseOnce(lifetime: Lifetime, handler: (T) -> Unit) {
  val once = lifetime.createNested()
  advise(once) { value ->
    if (once.terminate()) handler(value)
  }
}

fun <T : Any> IOptPropertyView<T>.valueOrDefault(default: T): T = valueOrNull ?: default

/** Copies this property's value into [target], now and on every change, while [lifetime] lasts. */
fun <T> IPropertyView<T>.flowInto(lifetime: Lifetime, target: IProperty<in T>) {
  advise(lifetime) { target.value = it }
}

/** Mirrors this map into [target], converting each value, while [lifetime] lasts. */
fun <K : Any, V : Any, R : Any> IViewableMap<K, V>.flowInto(lifetime: Lifetime, target: MutableMap<K, R>, transform: (V) -> R) {
  advise(lifetime) { event ->
    when (event) {
      is IViewableMap.Event.Add -> target[event.key] = transform(event.newValue)
      is IViewableMap.Event.Update -> target[event.key] = transform(event.newValue)
      is IViewableMap.Event.Remove -> target.remove(event.key)
    }
  }
}

/** Calls [handler] with a lifetime each time the value becomes true; that lifetime ends when it turns false. */
fun IPropertyView<Boolean>.whenTrue(lifetime: Lifetime, handler: (Lifetime) -> Unit) {
  view(lifetime) { lt, value -> if (value) handler(lt) }
}

/** Calls [handler] for each value with a lifetime that ends at the next change. */
fun <T> IPropertyView<T>.view(lifetime: Lifetime, handler: (Lifetime, T) -> Unit) {
  var current: LifetimeDefinition? = null
  advise(lifetime) { value ->
    current?.terminate()
    val nested = lifetime.createNested()
    current = nested
    handler(nested, value)
  }
}

fun <T : Any> IPropertyView<T?>.viewNotNull(lifetime: Lifetime, handler: (Lifetime, T) -> Unit) {
  view(lifetime) { lt, value -> if (value != null) handler(lt, value) }
}

/** A read-only view of this property's value converted by [transform]. */
fun <T, R> IPropertyView<T>.map(transform: (T) -> R): IPropertyView<R> {
  val source = this
  return object : IPropertyView<R> {
    override val value: R
      get() = transform(source.value)

    override val change: ISource<R> = object : ISource<R> {
      override fun advise(lifetime: Lifetime, handler: (R) -> Unit) = source.change.advise(lifetime) { handler(transform(it)) }
    }

    override fun advise(lifetime: Lifetime, handler: (R) -> Unit) = source.advise(lifetime) { handler(transform(it)) }
  }
}
