/*
 * Acts as the drop target for the thin-client project view. getSource accepts either an in-app
 * attached object or a native drag event that carries a Java file list, and getTarget takes the
 * tree node at the end of the path. execute then turns the accepted source and target into a
 * backend request, which the pane schedules. Project view items are sent by their ids, while local
 * files are read from the transferable, converted to remote addresses and sent as paths.
 */
package com.jetbrains.thinclient.projectView.dnd

import com.intellij.ide.dnd.DnDNativeTarget
import com.jetbrains.codeWithMe.model.DndFileFromClientFsToBackend
import com.jetbrains.codeWithMe.model.DndItemsInsideSelf
import com.jetbrains.rd.ide.model.RdDndActionType
import com.jetbrains.rd.ide.model.RdDndOrderType
import com.jetbrains.rd.ide.model.RdDndTargetType
import com.jetbrains.rdclient.projectView.DnDClientTarget
import com.jetbrains.rdserver.clipboard.toRemoteFileAddress
import com.jetbrains.thinclient.projectView.ThinClientProjectViewPane
import com.jetbrains.thinclient.projectView.nodes.ThinClientProjectViewNode
import java.awt.datatransfer.DataFlavor
import java.awt.datatransfer.UnsupportedFlavorException
import java.io.File
import java.io.IOException
import javax.swing.tree.TreePath

class ThinClientDnDTarget(private val pane: ThinClientProjectViewPane) : DnDClientTarget<ThinClientDndAttachedObject, ThinClientProjectViewNode>(pane) {
  override fun getSource(obj: Any): ThinClientDndAttachedObject? {
    return extractSupportedSourceOrNull(obj)
  }

  override fun getTarget(path: TreePath): ThinClientProjectViewNode? {
    return path.lastPathComponent as? ThinClientProjectViewNode
  }

  // A single project view item cannot be dropped onto itself
  override fun isApplicableFor(source: ThinClientDndAttachedObject, target: ThinClientProjectViewNode, orderType: RdDndOrderType, actionType: RdDndActionType): Boolean {
    // For LocalFiles, or for a selection of several ids, the left side is null, so the drop is
    // allowed whenever the target has an id; a target without an id gives null equals null and is
    // rejected.
    return (source as? ThinClientDndAttachedObject.ProjectViewItems)?.ids?.singleOrNull() != target.id
  }

  override fun getTargetOrderType(target: ThinClientProjectViewNode): RdDndTargetType {
    // Nodes with no descriptor, or whose descriptor has no target type, fall back to Default.
    return target.descriptor?.dndTargetType ?: RdDndTargetType.Default
  }

  override fun execute(source: ThinClientDndAttachedObject, target: ThinClientProjectViewNode, orderType: RdDndOrderType, actionType: RdDndActionType) {
    // Nodes without an id produce no backend request for either kind of source.
    val id = target.id ?: return
    when (source) {
      is ThinClientDndAttachedObject.ProjectViewItems -> {
        DndItemsInsideSelf(
          ids = source.ids,
          dnDTargetRdId = id,
          dnDActionType = actionType,
          dnDOrderType = orderType
        ).scheduleRunDndActionOnBackend(pane)
      }
      is ThinClientDndAttachedObject.LocalFiles -> {
        // A missing transferable, an unsupported flavor, a result that is not a List, or a read
        // error each yields null, and execute then returns without sending anything.
        val localFiles = source.filesTransferable?.takeIf { transferable ->
          transferable.isDataFlavorSupported(DataFlavor.javaFileListFlavor)
        }?.let { transferable ->
          try {
            @Suppress("UNCHECKED_CAST")
            transferable.getTransferData(DataFlavor.javaFileListFlavor) as? List<File>
          }
          catch (e: UnsupportedFlavorException) {
            null
          }
          catch (e: IOException) {
            null
          }
        } ?: return
        // Each file's absolute client path is converted to a remote file address.
        val localPathsAsRemote = localFiles.map { toRemoteFileAddress(it.absolutePath) }
        if (localPathsAsRemote.isEmpty()) return
        DndFileFromClientFsToBackend(
          localPaths = localPathsAsRemote,
          dnDTargetId = id,
          dnDActionType = actionType,
          dnDOrderType = orderType
        ).scheduleRunDndActionOnBackend(pane)
      }
    }
  }

  private fun extractSupportedSourceOrNull(obj: Any) = when {
    obj is ThinClientDndAttachedObject -> obj
    // A native drag counts as a source only if it offers the Java file-list flavor; any other
    // object yields null.
    obj is DnDNativeTarget.EventInfo && isFileFromLocalFileSystem(obj) -> ThinClientDndAttachedObject.LocalFiles(obj.transferable)
    else -> null
  }

  private fun isFileFromLocalFileSystem(eventInfo: DnDNativeTarget.EventInfo): Boolean {
    return eventInfo.transferable.isDataFlavorSupported(DataFlavor.javaFileListFlavor)
  }
}
