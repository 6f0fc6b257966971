// Stand-in for the rd protocol library: a lifetime, the span in which subscriptions and resources live.
// When it ends, it ends its nested lifetimes and runs its termination actions, the last added first.
package com.jetbrains.rd.util.lifetime

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.cancel

abstract class Lifetime {
  companion object {
    /** The lifetime that never ends. */
    val eternal: Lifetime = LifetimeDefinition(eternal = true)
  }

  abstract val status: LifetimeStatus

  /** Adds [action] to run on termination; returns false (and does not run it) when this lifetime is not alive. */
  abstract fun onTerminationIfAlive(action: () -> Unit): Boolean

  /** Adds [action] to run on termination; runs it at once when this lifetime has already ended. */
  fun onTermination(action: () -> Unit) {
    if (!onTerminationIfAlive(action)) action()
  }

  /** A lifetime that ends with this one, or earlier when terminated itself. */
  fun createNested(): LifetimeDefinition {
    val nested = LifetimeDefinition()
    attach(nested)
    return nested
  }

  internal fun attach(nested: LifetimeDefinition) {
    val remove: () -> Unit = { nested.terminate() }
    if (!onTerminationIfAlive(remove)) nested.terminate()
    else nested.onTermination { (this as LifetimeDefinition).removeAction(remove) }
  }

  /** Runs [action] when this lifetime is alive; null otherwise. */
  fun <T> executeIfAlive(action: () -> T): T? = if (status == LifetimeStatus.Alive) action() else null

  /** Runs [opening] and, when it succeeds, registers [terminationAction]; throws when this lifetime is not alive. */
  fun <T> bracketOrThrow(opening: () -> T, terminationAction: () -> Unit): T {
    if (status != LifetimeStatus.Alive) throw IllegalStateException("Lifetime is not alive: $this")
    val result = opening()
    onTermination(terminationAction)
    return result
  }

  /** Runs [opening] and registers [terminationAction] if the lifetime is alive; else returns null. */
  fun <T> bracketIfAlive(opening: () -> T, terminationAction: () -> Unit): T? {
    if (status != LifetimeStatus.Alive) return null
    val result = opening()
    onTermination(terminationAction)
    return result
  }

  /** A lifetime that ends when either this or [other] ends. */
  fun intersect(other: Lifetime): LifetimeDefinition {
    val nested = createNested()
    other.attach(nested)
    return nested
  }

  private var scope: CoroutineScope? = null

  /** A coroutine scope that is cancelled when this lifetime ends. */
  val coroutineScope: CoroutineScope
    get() = synchronized(this) {
      scope ?: CoroutineScope(SupervisorJob() + Dispatchers.Default).also { created ->
        scope = created
        onTermination { created.cancel() }
      }
    }
}
