// Stand-in for the rd protocol library: a source of values to advise on.
package com.jetbrains.rd.util.reactive

import com.jetbrains.rd.util.lifetime.Lifetime

interface ISource<out T> {
  /** Calls [handler] with the values while [lifetime] lasts. */
  fun advise(lifetime: Lifetime, handler: (T) -> Unit)
}
