// Stand-in for the rd protocol models: the project view panes a backend shares with a client (a protocol extension).
package com.jetbrains.codeWithMe.model

import com.jetbrains.rd.framework.IProtocol
import com.jetbrains.rd.util.reactive.ViewableList

class RdProjectViewModel {
  val panes = ViewableList<RdProjectViewPaneModel>()
}

val IProtocol.projectViewModel: RdProjectViewModel
  get() = getOrCreateExtension(RdProjectViewModel::class.java) { RdProjectViewModel() }
