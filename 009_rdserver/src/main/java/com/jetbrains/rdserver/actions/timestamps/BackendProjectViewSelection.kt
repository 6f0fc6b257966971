package com.jetbrains.rdserver.actions.timestamps

import com.intellij.ide.util.treeView.AbstractTreeNode
import com.intellij.openapi.client.ClientProjectSession
import com.jetbrains.rdserver.projectView.BackendProjectViewPaneBinding

/** The nodes a client has selected in a backend project view pane, by their ids. */
data class BackendProjectViewSelection(val paneId: String, val ids: List<Int>) {
  /** The selected nodes the session's pane knows; none if the session has no such pane. */
  fun getNodes(session: ClientProjectSession): List<AbstractTreeNode<*>> {
    val binding = session.getService(BackendProjectViewPaneBinding::class.java) ?: return emptyList()
    if (binding.model.id != paneId) return emptyList()
    return binding.getNodes(ids)
  }
}
