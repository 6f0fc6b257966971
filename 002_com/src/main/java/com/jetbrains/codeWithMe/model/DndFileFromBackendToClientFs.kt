package com.jetbrains.codeWithMe.model

import com.jetbrains.rd.ide.model.RdDndActionType
import com.jetbrains.rd.ide.model.RdDndOrderType

/** Nodes dragged out of the IDE: their files are sent to the client's file system. */
data class DndFileFromBackendToClientFs(
  val ids: List<Int>,
  override val dnDActionType: RdDndActionType,
  override val dnDOrderType: RdDndOrderType,
) : AbstractRdProjectViewDndAction()
