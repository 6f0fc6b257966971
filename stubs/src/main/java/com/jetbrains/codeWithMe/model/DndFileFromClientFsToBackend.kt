// Stand-in for the rd protocol models: files of the client's file system dropped onto a node.
package com.jetbrains.codeWithMe.model

import com.jetbrains.rd.ide.model.RdDndActionType
import com.jetbrains.rd.ide.model.RdDndOrderType

data class DndFileFromClientFsToBackend(
  val localPaths: List<String>,
  val dnDTargetId: Int,
  override val dnDActionType: RdDndActionType,
  override val dnDOrderType: RdDndOrderType,
) : AbstractRdProjectViewDndAction()
