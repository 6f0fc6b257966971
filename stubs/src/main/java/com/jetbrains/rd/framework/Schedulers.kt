// Stand-in for the rd protocol library: a scheduler on a thread of its own that lives as long as a lifetime.
package com.jetbrains.rd.framework

import com.jetbrains.rd.util.lifetime.Lifetime
import com.jetbrains.rd.util.reactive.IScheduler
import java.util.concurrent.Executors

fun Lifetime.createBackgroundScheduler(name: String): IScheduler {
  var worker: Thread? = null
  val executor = Executors.newSingleThreadExecutor { runnable -> Thread(runnable, name).also { it.isDaemon = true; worker = it } }
  onTermination { executor.shutdown() }
  return object : IScheduler {
    override fun queue(action: () -> Unit) {
      executor.execute(action)
    }

    override val isActive: Boolean
      get() = Thread.currentThread() == worker

    override fun toString(): String = "Scheduler($name)"
  }
}
