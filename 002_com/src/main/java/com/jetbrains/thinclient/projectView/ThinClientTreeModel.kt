/*
 * A Swing TreeModel whose children are fetched from the backend per node id and cached in
 * children. invalidate and refresh remove cache entries and notify listeners synchronously, which
 * makes the tree ask again.
 */
package com.jetbrains.thinclient.projectView

import com.jetbrains.codeWithMe.model.RdProjectViewNodeModel
import com.jetbrains.codeWithMe.model.RdProjectViewPaneModel
import com.jetbrains.rd.ide.model.RdDndTargetType
import com.jetbrains.thinclient.projectView.nodes.ThinClientProjectViewNode
import kotlinx.coroutines.runBlocking
import java.awt.EventQueue
import java.util.concurrent.ConcurrentHashMap
import java.util.concurrent.CopyOnWriteArrayList
import javax.swing.SwingUtilities
import javax.swing.event.TreeModelEvent
import javax.swing.event.TreeModelListener
import javax.swing.tree.TreeModel
import javax.swing.tree.TreePath

/** The tree of a backend project view pane: a node's children are asked from the backend once, until refreshed. */
class ThinClientTreeModel(private val binding: ThinClientProjectViewPaneBinding) : TreeModel {
  /**
   * The root is built on the client from ROOT_ID and the pane's name; it is never fetched.
   */
  private val root = ThinClientProjectViewNode(binding, RdProjectViewNodeModel(RdProjectViewPaneModel.ROOT_ID, binding.model.name, false, RdDndTargetType.Default))
  /**
   * Keyed by parent node id; an entry stays until invalidate or a structural refresh removes it.
   */
  private val children = ConcurrentHashMap<Int, List<ThinClientProjectViewNode>>()
  private val listeners = CopyOnWriteArrayList<TreeModelListener>()

  override fun getRoot(): ThinClientProjectViewNode = root

  private fun childrenOf(parent: Any?): List<ThinClientProjectViewNode> {
    // Non-node objects and leaves get no children, with no backend call.
    val node = parent as? ThinClientProjectViewNode ?: return emptyList()
    if (node.value.isLeaf) return emptyList()
    return children.getOrPut(node.value.id) {
      // runBlocking holds the calling thread until the backend answers. On this ConcurrentMap,
      // getOrPut stores with putIfAbsent, so under a race the first stored list wins.
      runBlocking { binding.model.children.startSuspending(binding.lifetime, node.value.id) }.map { ThinClientProjectViewNode(binding, it) }
    }
  }

  /**
   * An index outside the cached list throws IndexOutOfBoundsException.
   */
  override fun getChild(parent: Any?, index: Int): Any = childrenOf(parent)[index]

  override fun getChildCount(parent: Any?): Int = childrenOf(parent).size

  /**
   * Anything that is not a node counts as a leaf.
   */
  override fun isLeaf(node: Any?): Boolean = (node as? ThinClientProjectViewNode)?.value?.isLeaf ?: true

  /**
   * Label edits are not supported; the new value is dropped.
   */
  override fun valueForPathChanged(path: TreePath?, newValue: Any?) {
  }

  /**
   * indexOf uses the node's equals (same binding, same id), so a refetched node still matches. The
   * result is -1 when the node is absent.
   */
  override fun getIndexOfChild(parent: Any?, child: Any?): Int = childrenOf(parent).indexOf(child)

  override fun addTreeModelListener(listener: TreeModelListener) {
    listeners += listener
  }

  override fun removeTreeModelListener(listener: TreeModelListener) {
    listeners -= listener
  }

  /** Forgets all children: the tree asks the backend again. */
  fun invalidate() {
    children.clear()
    val event = TreeModelEvent(this, TreePath(root))
    listeners.forEach { it.treeStructureChanged(event) }
  }

  fun runOrInvokeLater(action: () -> Unit) {
    if (EventQueue.isDispatchThread()) action() else SwingUtilities.invokeLater(action)
  }

  /** Repaints the paths' nodes; with [structure], forgets their children too. */
  fun refresh(paths: List<TreePath>, structure: Boolean) {
    for (path in paths) {
      val node = path.lastPathComponent as? ThinClientProjectViewNode ?: continue
      if (structure) {
        // Only this node's list is removed; cached lists of deeper descendants stay.
        children.remove(node.value.id)
        val event = TreeModelEvent(this, path)
        listeners.forEach { it.treeStructureChanged(event) }
      }
      else {
        val parent = path.parentPath
        // For the root (no parent path) the event carries no indices. Otherwise it carries the
        // child's index, so a third child gives [2]. Looking up that index may fetch the parent's
        // children from the backend.
        val event = if (parent == null) TreeModelEvent(this, path, null, null)
                    else TreeModelEvent(this, parent, intArrayOf(getIndexOfChild(parent.lastPathComponent, node)), arrayOf(node))
        listeners.forEach { it.treeNodesChanged(event) }
      }
    }
  }
}
