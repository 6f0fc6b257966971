package com.jetbrains.codeWithMe.model

import com.jetbrains.rd.ide.model.RdDndActionType
import com.jetbrains.rd.ide.model.RdDndOrderType

/** Files of the client's file system (by remote file address) dropped onto a node: copied into the backend's project. */
data class DndFileFromClientFsToBackend(
  val localPaths: List<String>,
  val dnDTargetId: Int,
  override val dnDActionType: RdDndActionType,
  override val dnDOrderType: RdDndOrderType,
) : AbstractRdProjectViewDndAction()
