// Stand-in for the rd protocol library: where handlers run (a thread or a queue).
package com.jetbrains.rd.util.reactive

interface IScheduler {
  fun queue(action: () -> Unit)

  /** Whether the calling thread is this scheduler's. */
  val isActive: Boolean
}
