// Stand-in for the rd protocol models: a drag-and-drop action of the project view, run by the backend.
package com.jetbrains.codeWithMe.model

import com.jetbrains.rd.ide.model.RdDndActionType
import com.jetbrains.rd.ide.model.RdDndOrderType

sealed class AbstractRdProjectViewDndAction {
  abstract val dnDActionType: RdDndActionType
  abstract val dnDOrderType: RdDndOrderType
}
