// Stand-in for the rd protocol models: nodes dragged onto another node of the same tree.
package com.jetbrains.codeWithMe.model

import com.jetbrains.rd.ide.model.RdDndActionType
import com.jetbrains.rd.ide.model.RdDndOrderType

data class DndItemsInsideSelf(
  val ids: List<Int>,
  val dnDTargetRdId: Int,
  override val dnDActionType: RdDndActionType,
  override val dnDOrderType: RdDndOrderType,
) : AbstractRdProjectViewDndAction()
