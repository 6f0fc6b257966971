/*
 * Copy, cut, paste and delete work on node ids, not on file content. Copy stores the selected ids
 * in copied. Cut does the same and also adds them to cutMarker, and paste checks cutMarker to
 * choose between a move and a copy. Copy clears cutMarker, so a later copy turns a pending cut
 * back into a copy. A move empties both sets, so it runs only once, while a copy can be pasted
 * again. As a singleton object, this state is shared by every pane.
 */
package com.jetbrains.thinclient.projectView

import com.intellij.ide.CopyProvider
import com.intellij.ide.CutProvider
import com.intellij.ide.DeleteProvider
import com.intellij.ide.PasteProvider
import com.intellij.openapi.actionSystem.DataContext
import com.intellij.openapi.actionSystem.PlatformCoreDataKeys
import com.jetbrains.codeWithMe.model.DndItemsInsideSelf
import com.jetbrains.rd.ide.model.RdDndActionType
import com.jetbrains.rd.ide.model.RdDndOrderType
import com.jetbrains.thinclient.projectView.nodes.ThinClientProjectViewNode
import java.util.concurrent.ConcurrentHashMap

/**
 * Copy, cut, paste and delete of the selected nodes of backend project view panes. Paste asks the backend to copy
 * (or, after a cut, move) the nodes into the one selected node; delete asks it to delete the selected nodes.
 */
object ThinClientCopyPasteProvider : CopyProvider, CutProvider, PasteProvider, DeleteProvider {
  /** The ids of the nodes cut and not pasted yet. */
  val cutMarker: MutableSet<Int> = ConcurrentHashMap.newKeySet()

  @Volatile
  private var copied: List<Int> = emptyList()

  private fun selection(dataContext: DataContext): List<ThinClientProjectViewNode> =
    dataContext.getData(PlatformCoreDataKeys.SELECTED_ITEMS).orEmpty().filterIsInstance<ThinClientProjectViewNode>()

  override fun performCopy(dataContext: DataContext) {
    // Nodes with a null id are dropped.
    copied = selection(dataContext).mapNotNull { it.id }
    cutMarker.clear()
  }

  override fun isCopyEnabled(dataContext: DataContext): Boolean = selection(dataContext).isNotEmpty()

  override fun isCopyVisible(dataContext: DataContext): Boolean = true

  override fun performCut(dataContext: DataContext) {
    performCopy(dataContext)
    // performCopy has already cleared cutMarker, so after this it holds only the ids of this cut.
    cutMarker += copied
  }

  override fun isCutEnabled(dataContext: DataContext): Boolean = isCopyEnabled(dataContext)

  override fun isCutVisible(dataContext: DataContext): Boolean = true

  override fun performPaste(dataContext: DataContext) {
    // The target must be exactly one selected node; with none or several selected, paste does
    // nothing.
    val target = selection(dataContext).singleOrNull() ?: return
    val ids = copied.takeIf { it.isNotEmpty() } ?: return
    // A non-empty marker means the ids in copied came from a cut.
    val move = cutMarker.isNotEmpty()
    target.binding.model.runDndAction.start(target.binding.lifetime, DndItemsInsideSelf(
      ids, target.value.id, if (move) RdDndActionType.Move else RdDndActionType.Copy, RdDndOrderType.Into))
    if (move) {
      cutMarker.clear()
      copied = emptyList()
    }
  }

  override fun isPastePossible(dataContext: DataContext): Boolean = selection(dataContext).size == 1

  override fun isPasteEnabled(dataContext: DataContext): Boolean = copied.isNotEmpty() && isPastePossible(dataContext)

  override fun deleteElement(dataContext: DataContext) {
    val nodes = selection(dataContext).ifEmpty { return }
    val binding = nodes.first().binding
    // Only nodes of the first node's pane are sent; selected nodes bound to another pane are left
    // alone.
    binding.model.delete.start(binding.lifetime, nodes.filter { it.binding === binding }.mapNotNull { it.id })
  }

  override fun canDeleteElement(dataContext: DataContext): Boolean = selection(dataContext).isNotEmpty()
}
