package com.jetbrains.codeWithMe.model

import com.jetbrains.rd.ide.model.RdDndActionType
import com.jetbrains.rd.ide.model.RdDndOrderType

/** Nodes dragged onto a node of the same tree: copied or moved into (or beside) the target. */
data class DndItemsInsideSelf(
  val ids: List<Int>,
  val dnDTargetRdId: Int,
  override val dnDActionType: RdDndActionType,
  override val dnDOrderType: RdDndOrderType,
) : AbstractRdProjectViewDndAction()
