package com.jetbrains.thinclient.projectView.nodes

import com.intellij.ide.util.treeView.AbstractTreeNode
import com.intellij.openapi.vfs.VirtualFile
import com.jetbrains.codeWithMe.model.RdProjectViewNodeModel
import com.jetbrains.thinclient.projectView.ThinClientProjectViewPaneBinding

/** A node of a backend project view pane on the client; its children come from [com.jetbrains.thinclient.projectView.ThinClientTreeModel]. */
class ThinClientProjectViewNode(val binding: ThinClientProjectViewPaneBinding, model: RdProjectViewNodeModel) :
  AbstractTreeNode<RdProjectViewNodeModel>(binding.project, model) {
  val id: Int?
    get() = value.id

  val descriptor: RdProjectViewNodeModel?
    get() = value

  /** The node's file on this machine: none, the files are the backend's. */
  val virtualFile: VirtualFile?
    get() = null

  override fun getChildren(): Collection<AbstractTreeNode<*>> = emptyList()

  override fun getName(): String = value.name

  override fun navigate(requestFocus: Boolean) {
    binding.navigate(listOf(value.id), requestFocus)
  }

  override fun canNavigate(): Boolean = value.isLeaf

  override fun equals(other: Any?): Boolean = other is ThinClientProjectViewNode && other.binding === binding && other.id == id

  override fun hashCode(): Int = value.id
}
