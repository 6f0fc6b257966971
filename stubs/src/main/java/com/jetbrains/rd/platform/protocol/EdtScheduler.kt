// Stand-in for the IDE's rd platform: the scheduler of the event thread (Swing's).
package com.jetbrains.rd.platform.protocol

import com.jetbrains.rd.util.reactive.IScheduler
import java.awt.EventQueue

object EdtScheduler : IScheduler {
  override fun queue(action: () -> Unit) = EventQueue.invokeLater(action)

  override val isActive: Boolean
    get() = EventQueue.isDispatchThread()
}
