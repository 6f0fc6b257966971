// Stand-in for the rd protocol models: nodes dragged out of the IDE onto the client's file system.
package com.jetbrains.codeWithMe.model

import com.jetbrains.rd.ide.model.RdDndActionType
import com.jetbrains.rd.ide.model.RdDndOrderType

data class DndFileFromBackendToClientFs(
  val ids: List<Int>,
  override val dnDActionType: RdDndActionType,
  override val dnDOrderType: RdDndOrderType,
) : AbstractRdProjectViewDndAction()
