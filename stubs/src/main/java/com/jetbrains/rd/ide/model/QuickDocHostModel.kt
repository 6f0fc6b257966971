// Stand-in for the rd protocol models of the IDE: quick documentation between the host and a client.
package com.jetbrains.rd.ide.model

import com.jetbrains.rd.framework.impl.RdCall
import com.jetbrains.rd.util.reactive.Signal

class QuickDocHostModel {
  val startQuickDocSession: RdCall<SessionRequest, QuickDocSession?> = RdCall()
  val calcHoverTooltip: RdCall<SessionRequest, HoverTooltip?> = RdCall()

  /** The host shows documentation in a client's editor (for a follower). */
  val showQuickDoc: Signal<ShowQuickDocRequest> = Signal()

  /** The host closes the documentation it showed, by id. */
  val closeQuickDoc: Signal<Int> = Signal()
}

val Solution.quickDocHostModel: QuickDocHostModel
  get() = getOrCreateExtension(QuickDocHostModel::class.java) { QuickDocHostModel() }
