package com.jetbrains.rdclient.projectView

import com.intellij.ide.dnd.DnDAction
import com.intellij.ide.dnd.DnDEvent
import com.intellij.ide.dnd.DnDNativeTarget
import com.intellij.ide.projectView.impl.AbstractProjectViewPane
import com.jetbrains.rd.ide.model.RdDndActionType
import com.jetbrains.rd.ide.model.RdDndOrderType
import com.jetbrains.rd.ide.model.RdDndTargetType
import javax.swing.tree.TreePath

/**
 * A drop target of a project view pane whose nodes are the backend's. A drag over a node becomes a drop of source [S]
 * on target [T]: into the node, or (for an ordered node) before or after it by the quarter of the row it is over;
 * copy for a copying drag, else move.
 */
abstract class DnDClientTarget<S : Any, T : Any>(private val pane: AbstractProjectViewPane) : DnDNativeTarget {
  abstract fun getSource(obj: Any): S?

  abstract fun getTarget(path: TreePath): T?

  abstract fun isApplicableFor(source: S, target: T, orderType: RdDndOrderType, actionType: RdDndActionType): Boolean

  abstract fun getTargetOrderType(target: T): RdDndTargetType

  abstract fun execute(source: S, target: T, orderType: RdDndOrderType, actionType: RdDndActionType)

  private inner class Drop(val source: S, val target: T, val orderType: RdDndOrderType, val actionType: RdDndActionType)

  private fun dropOf(event: DnDEvent): Drop? {
    val source = event.attachedObject?.let { getSource(it) } ?: return null
    val tree = pane.tree ?: return null
    val point = event.point ?: return null
    val path = tree.getClosestPathForLocation(point.x, point.y) ?: return null
    val bounds = tree.getPathBounds(path) ?: return null
    if (point.y < bounds.y || point.y >= bounds.y + bounds.height) return null
    val target = getTarget(path) ?: return null
    val orderType = when {
      getTargetOrderType(target) == RdDndTargetType.Default -> RdDndOrderType.Into
      point.y < bounds.y + bounds.height / 4 -> RdDndOrderType.Before
      point.y >= bounds.y + bounds.height * 3 / 4 -> RdDndOrderType.After
      else -> RdDndOrderType.Into
    }
    val actionType = if (event.action == DnDAction.COPY) RdDndActionType.Copy else RdDndActionType.Move
    return Drop(source, target, orderType, actionType).takeIf { isApplicableFor(source, target, orderType, actionType) }
  }

  override fun update(event: DnDEvent): Boolean {
    event.isDropPossible = dropOf(event) != null
    return false
  }

  override fun drop(event: DnDEvent) {
    val drop = dropOf(event) ?: return
    execute(drop.source, drop.target, drop.orderType, drop.actionType)
  }
}
