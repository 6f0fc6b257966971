// Stand-in for the rd protocol library: a chain of lifetimes nested in a parent, where starting the next
// one ends the current one.
package com.jetbrains.rd.util.lifetime

class SequentialLifetimes(private val parent: Lifetime) {
  private var current: LifetimeDefinition? = null

  /** Ends the current lifetime and starts a new one nested in the parent. */
  fun next(): LifetimeDefinition {
    terminateCurrent()
    val created = parent.createNested()
    synchronized(this) { current = created }
    return created
  }

  fun terminateCurrent() {
    val previous = synchronized(this) { current.also { current = null } }
    previous?.terminate()
  }
}
