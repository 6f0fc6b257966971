package com.jetbrains.codeWithMe.model

import com.jetbrains.rd.ide.model.RdDndActionType
import com.jetbrains.rd.ide.model.RdDndOrderType

/** A drag-and-drop action of a project view that the backend runs: what it does with the items and where. */
sealed class AbstractRdProjectViewDndAction {
  abstract val dnDActionType: RdDndActionType
  abstract val dnDOrderType: RdDndOrderType
}
