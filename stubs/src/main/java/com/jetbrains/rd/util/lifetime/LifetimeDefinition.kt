// Stand-in for the rd protocol library: a lifetime that its owner can terminate.
package com.jetbrains.rd.util.lifetime

class LifetimeDefinition internal constructor(private val eternal: Boolean) : Lifetime() {
  constructor() : this(false)

  private val actions = ArrayList<() -> Unit>()

  @Volatile
  override var status: LifetimeStatus = LifetimeStatus.Alive
    private set

  val lifetime: Lifetime
    get() = this

  override fun onTerminationIfAlive(action: () -> Unit): Boolean {
    if (eternal) return status == LifetimeStatus.Alive
    synchronized(actions) {
      if (status != LifetimeStatus.Alive) return false
      actions.add(action)
      return true
    }
  }

  internal fun removeAction(action: () -> Unit) {
    synchronized(actions) { actions.remove(action) }
  }

  /** Ends this lifetime: runs the termination actions (nested lifetimes included), the last added first. */
  fun terminate(): Boolean {
    check(!eternal) { "The eternal lifetime cannot be terminated" }
    val toRun: List<() -> Unit>
    synchronized(actions) {
      if (status != LifetimeStatus.Alive) return false
      status = LifetimeStatus.Terminating
      toRun = actions.reversed()
      actions.clear()
    }
    var failure: Throwable? = null
    for (action in toRun) {
      try {
        action()
      }
      catch (t: Throwable) {
        if (failure == null) failure = t else failure.addSuppressed(t)
      }
    }
    status = LifetimeStatus.Terminated
    // The first failing action's exception is thrown here once every action has run, unlike rd,
    // which logs each failure and lets terminate return normally.
    failure?.let { throw it }
    return true
  }

  override fun toString(): String = "Lifetime($status)"
}
