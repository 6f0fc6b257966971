// Stand-in for the rd protocol library: waiting in a coroutine for a source's next matching value.
package com.jetbrains.rd.util.threading.coroutines

import com.jetbrains.rd.util.lifetime.Lifetime
import com.jetbrains.rd.util.reactive.ISource
import kotlinx.coroutines.suspendCancellableCoroutine
import kotlin.coroutines.resume

/** The first value (the current one, for a property) that meets [condition]. */
suspend fun <T> ISource<T>.nextValue(lifetime: Lifetime = Lifetime.eternal, condition: (T) -> Boolean = { true }): T {
  val waiting = lifetime.createNested()
  try {
    return suspendCancellableCoroutine { continuation ->
      continuation.invokeOnCancellation { waiting.terminate() }
      advise(waiting) { value ->
        if (condition(value) && waiting.terminate()) continuation.resume(value)
      }
    }
  }
  finally {
    waiting.terminate()
  }
}
