package com.jetbrains.thinclient.projectView.dnd

import java.awt.datatransfer.Transferable

/** What a drag in or into a backend project view pane carries. */
sealed class ThinClientDndAttachedObject {
  /** Nodes of the pane: the first one's name, and all their ids. */
  class ProjectViewItems(val name: String, val ids: List<Int>) : ThinClientDndAttachedObject()

  /** Files of this machine, from outside the IDE. */
  class LocalFiles(val filesTransferable: Transferable?) : ThinClientDndAttachedObject()
}
