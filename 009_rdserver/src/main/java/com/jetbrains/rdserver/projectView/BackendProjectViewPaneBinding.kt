/*
 * Serves one client's project-view pane from the host. The pane model is added to the session's
 * protocol on construction and answered until dispose ends its lifetime. Node ids are handed out
 * as the client lists children, and the maps keep each node, its parent and, for file nodes, its
 * path, so a file keeps its id across listings. Expansion by file or path walks those listings
 * down from the root, then expands by id along the ancestor chain. Deletion and drag-and-drop act
 * on the files behind the ids; drag-and-drop needs full write access.
 */
package com.jetbrains.rdserver.projectView

import com.intellij.ide.projectView.ProjectViewNode
import com.intellij.ide.projectView.impl.nodes.PsiDirectoryNode
import com.intellij.ide.util.treeView.AbstractTreeNode
import com.intellij.openapi.Disposable
import com.intellij.openapi.actionSystem.PlatformDataKeys
import com.intellij.openapi.application.EDT
import com.intellij.openapi.client.ClientProjectSession
import com.intellij.openapi.vfs.LocalFileSystem
import com.intellij.openapi.vfs.VirtualFile
import com.intellij.openapi.vfs.VirtualFileManager
import com.intellij.psi.PsiManager
import com.jetbrains.codeWithMe.model.AbstractRdProjectViewDndAction
import com.jetbrains.codeWithMe.model.DndFileFromBackendToClientFs
import com.jetbrains.codeWithMe.model.DndFileFromClientFsToBackend
import com.jetbrains.codeWithMe.model.DndItemsInsideSelf
import com.jetbrains.codeWithMe.model.RdClientFsFile
import com.jetbrains.codeWithMe.model.RdProjectViewNavigation
import com.jetbrains.codeWithMe.model.RdProjectViewNodeModel
import com.jetbrains.codeWithMe.model.RdProjectViewPaneModel
import com.jetbrains.codeWithMe.model.projectViewModel
import com.jetbrains.rd.framework.impl.RdCall
import com.jetbrains.rd.framework.impl.RdTask
import com.jetbrains.rd.ide.model.RdDndActionType
import com.jetbrains.rd.ide.model.RdDndOrderType
import com.jetbrains.rd.ide.model.RdDndTargetType
import com.jetbrains.rd.ide.model.RdFileId
import com.jetbrains.rd.util.lifetime.Lifetime
import com.jetbrains.rd.util.lifetime.LifetimeDefinition
import com.jetbrains.rdserver.actions.BackendActionDataContext
import com.jetbrains.rdserver.actions.timestamps.BackendProjectViewSelection
import com.jetbrains.rdserver.core.protocol
import com.jetbrains.rdserver.permissions.ClientPermissionManager
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import java.nio.file.Files
import java.nio.file.Path
import java.nio.file.StandardCopyOption

/**
 * Binds the project view of a remote client's project (a client project service) to the pane model the client shows.
 * It numbers the nodes it hands out, and answers the client's requests for children, expansion (by id, by file id,
 * by path), navigation, deletion and drag-and-drop actions.
 */
class BackendProjectViewPaneBinding(private val session: ClientProjectSession) : Disposable {
  private val lifetimeDefinition = LifetimeDefinition()
  val model: RdProjectViewPaneModel = RdProjectViewPaneModel(PANE_ID, PANE_NAME, 0, null, POPUP_GROUP, true)

  /**
   * Keyed by the ids the client knows; the root sits under ROOT_ID and every other id comes from
   * lastId.
   */
  private val nodes = HashMap<Int, AbstractTreeNode<*>>()
  /**
   * Child id to parent id; the root has no entry, which ends the ancestor walk in
   * expandByIdSuspending.
   */
  private val parents = HashMap<Int, Int>()
  /**
   * File path to id, so one file gets the same id each time its parent's children are listed.
   */
  private val idsByPath = HashMap<String, Int>()
  private var lastId = RdProjectViewPaneModel.ROOT_ID
  private val root: ProjectViewNode<*>

  init {
    val project = session.project
    // A project with no base path, or whose base path has no local file, cannot get a pane, and
    // construction fails.
    val baseDir = project.basePath?.let { LocalFileSystem.getInstance().findFileByPath(it) }
                  ?: throw IllegalStateException("$project has no folder")
    root = PsiDirectoryNode(project, PsiManager.getInstance(project).findDirectory(baseDir)!!)
    nodes[RdProjectViewPaneModel.ROOT_ID] = root
    idsByPath[baseDir.path] = RdProjectViewPaneModel.ROOT_ID

    val lifetime = lifetimeDefinition.lifetime
    // Children are answered at once on the calling thread; every other call runs as a coroutine in
    // the binding's lifetime through setSuspending.
    model.children.set { _, id -> RdTask.fromResult(childrenOf(id)) }
    model.expandById.setSuspending(lifetime) { awaitExpandById(it) }
    model.expandByFileId.setSuspending(lifetime) { awaitExpandByFileId(it) }
    model.expandByPath.setSuspending(lifetime) { awaitExpandByPath(it) }
    model.navigate.setSuspending(lifetime) { awaitNavigate(it) }
    model.delete.setSuspending(lifetime) { delete(it) }
    model.runDndAction.setSuspending(lifetime) { runDndAction(it) }

    // The client sees the pane once it is in the session's pane list; ending the lifetime takes it
    // out again.
    val panes = session.appSession.protocol.projectViewModel.panes
    panes.add(model)
    lifetime.onTermination { panes.remove(model) }
  }

  /** The nodes of the ids the client knows, in their order. */
  fun getNodes(ids: List<Int>): List<AbstractTreeNode<*>> = synchronized(this) { ids.mapNotNull { nodes[it] } }

  /**
   * Ids appear only after their parent's children were listed, so an id that was never listed
   * throws here.
   */
  private fun node(id: Int): AbstractTreeNode<*> =
    synchronized(this) { nodes[id] } ?: throw IllegalArgumentException("No node $id in the project view")

  private fun childrenOf(id: Int): List<RdProjectViewNodeModel> {
    // The children are read outside the lock; only the map updates hold it.
    val children = node(id).children
    return synchronized(this) {
      children.map { child ->
        val file = (child as? ProjectViewNode<*>)?.virtualFile
        // A file node reuses its path's id; a node without a file gets a fresh id on every
        // listing.
        val childId = file?.path?.let { idsByPath[it] } ?: ++lastId
        if (file != null) idsByPath[file.path] = childId
        nodes[childId] = child
        parents[childId] = id
        val isFolder = file?.isDirectory == true
        // The third argument is true for anything that is not a folder; folders take the Default
        // drop target type and everything else Ordered.
        RdProjectViewNodeModel(childId, child.name, !isFolder, if (isFolder) RdDndTargetType.Default else RdDndTargetType.Ordered)
      }
    }
  }

  /** Expands the node and its ancestors on the client, and selects it. */
  suspend fun expandByIdSuspending(id: Int) {
    // Follows parents up until an id has none, then reverses so the root comes first: for id 7
    // under 3 under the root, the path is ROOT_ID, 3, 7.
    val path = generateSequence(id) { synchronized(this) { parents[it] } }.toList().asReversed()
    val isFolder = (node(id) as? ProjectViewNode<*>)?.virtualFile?.isDirectory == true
    synchronized(model) {
      // A folder is expanded itself; for a file, only its ancestors are.
      for (step in if (isFolder) path else path.dropLast(1)) {
        if (step !in model.expanded) model.expanded.add(step)
      }
    }
    model.selection.set(listOf(id))
  }

  suspend fun expandByFileIdSuspending(fileId: RdFileId): Int {
    val file = VirtualFileManager.getInstance().findFileById(fileId.id) ?: throw IllegalArgumentException("No file $fileId")
    return expandByFileSuspending(file)
  }

  suspend fun expandByPathSuspending(path: String): Int {
    val file = LocalFileSystem.getInstance().findFileByPath(path) ?: throw IllegalArgumentException("No file $path")
    return expandByFileSuspending(file)
  }

  /** Finds the file's node from the root down, expands it on the client and gives its id. */
  private suspend fun expandByFileSuspending(file: VirtualFile): Int {
    // A file outside the root fails here, before any children are listed.
    if (!root.contains(file)) throw IllegalArgumentException("$file is not in the project view")
    var id = RdProjectViewPaneModel.ROOT_ID
    // Each pass lists the current node's children, which registers their ids, and steps into the
    // first child that contains the file, until the node of the file itself is reached; for
    // root/src/a.kt it lists the root, then src, and stops at a.kt.
    while ((node(id) as ProjectViewNode<*>).virtualFile != file) {
      id = childrenOf(id).firstOrNull { (node(it.id) as? ProjectViewNode<*>)?.contains(file) == true }?.id
           ?: throw IllegalArgumentException("$file is not in the project view")
    }
    expandByIdSuspending(id)
    return id
  }

  /** Navigates to the nodes (a file opens in an editor). */
  suspend fun navigateSuspending(navigation: RdProjectViewNavigation) {
    val targets = getNodes(navigation.ids)
    // Navigation opens editors, so it runs on the EDT; nodes that cannot navigate are skipped.
    withContext(Dispatchers.EDT) {
      for (node in targets) {
        if (node.canNavigate()) node.navigate(navigation.requestFocus)
      }
    }
  }

  /** Deletes the nodes through the delete provider the data providers give for them. */
  private fun delete(ids: List<Int>) {
    // The ids are given to the data context as this pane's selection, so data providers see them
    // as the selected project-view items.
    val dataContext = BackendActionDataContext(session, BackendProjectViewSelection(model.id, ids))
    val provider = dataContext.getData(PlatformDataKeys.DELETE_ELEMENT_PROVIDER) ?: throw IllegalStateException("$session may not delete")
    // A provider that refuses the selection deletes nothing and raises no error.
    if (provider.canDeleteElement(dataContext)) provider.deleteElement(dataContext)
  }

  private suspend fun runDndAction(action: AbstractRdProjectViewDndAction) {
    // Every drag-and-drop kind needs full write access, so a read-only client fails before any
    // file is touched.
    if (!ClientPermissionManager.getInstance(session).hasFileWriteAccess()) throw IllegalStateException("$session may not change files")
    when (action) {
      is DndItemsInsideSelf -> {
        val target = targetFolder(action.dnDTargetRdId, action.dnDOrderType)
        for (source in files(action.ids)) {
          // A source is skipped when the target folder is the source or lies inside it, which
          // would put a folder within itself.
          if (target.startsWith(source)) continue
          // The item keeps its name in the target folder; Files.move and Files.copy are called
          // without a replace option, so an existing item of that name makes them throw.
          val destination = target.resolve(source.fileName.toString())
          if (action.dnDActionType == RdDndActionType.Move) Files.move(source, destination) else copy(source, destination)
        }
      }
      is DndFileFromClientFsToBackend -> {
        val target = targetFolder(action.dnDTargetId, action.dnDOrderType)
        // The client sends entries with paths relative to the drop folder; null content marks a
        // folder, which is created, while file bytes are written at the path, replacing an
        // existing file.
        for (file in model.readFromClientFs.startSuspending(lifetimeDefinition.lifetime, action.localPaths)) {
          val destination = target.resolve(file.relativePath)
          if (file.content == null) Files.createDirectories(destination) else Files.write(destination, file.content)
        }
      }
      is DndFileFromBackendToClientFs -> {
        val sources = files(action.ids)
        // Each source is walked starting with itself, and every entry is named from the source's
        // own name with forward slashes: folder lib holding a.txt gives lib and lib/a.txt, with
        // null content for folders.
        val files = sources.flatMap { source ->
          Files.walk(source).use { paths ->
            paths.toList().map { path ->
              val relativePath = source.fileName.resolve(source.relativize(path)).toString().replace('\\', '/')
              RdClientFsFile(relativePath, if (Files.isDirectory(path)) null else Files.readAllBytes(path))
            }
          }
        }
        model.saveToClientFs.startSuspending(lifetimeDefinition.lifetime, files)
        // A move deletes the host copies only after the client's save call has completed.
        if (action.dnDActionType == RdDndActionType.Move) sources.forEach { it.toFile().deleteRecursively() }
      }
    }
  }

  /**
   * Ids without a node, and nodes without a file, are dropped.
   */
  private fun files(ids: List<Int>): List<Path> =
    getNodes(ids).mapNotNull { (it as? ProjectViewNode<*>)?.virtualFile?.toNioPath() }

  /** The folder a drop puts its items in: the target folder itself, or the folder the target lies in. */
  private fun targetFolder(targetId: Int, orderType: RdDndOrderType): Path {
    val file = (node(targetId) as? ProjectViewNode<*>)?.virtualFile ?: throw IllegalArgumentException("Node $targetId has no file")
    val path = file.toNioPath()
    // A drop into a folder with order Into or None uses that folder; a file target, or any other
    // order type, uses the containing folder.
    return if (file.isDirectory && (orderType == RdDndOrderType.Into || orderType == RdDndOrderType.None)) path else path.parent
  }

  private fun copy(source: Path, destination: Path) {
    Files.walk(source).use { paths ->
      for (path in paths.toList()) {
        // The walk yields a folder before its contents, so each folder exists before its files are
        // copied; source lib copied to dest/lib puts lib/a.txt at dest/lib/a.txt.
        Files.copy(path, destination.resolve(source.relativize(path).toString()), StandardCopyOption.COPY_ATTRIBUTES)
      }
    }
  }

  override fun dispose() {
    // Ending the lifetime removes the pane from the client and ends the coroutine scope that the
    // running calls were launched in.
    lifetimeDefinition.terminate()
  }

  private fun <TReq, TRes> RdCall<TReq, TRes>.setSuspending(lifetime: Lifetime, handler: suspend (TReq) -> TRes) {
    // Each call is answered at once with a pending task that a coroutine completes: the handler's
    // result sets it, and a cancellation cancels it and is rethrown so the coroutine ends as
    // cancelled. Any other error faults the task for the caller.
    set { _, request ->
      RdTask<TRes>().also { task ->
        lifetime.coroutineScope.launch {
          try {
            task.set(handler(request))
          }
          catch (e: CancellationException) {
            task.cancel()
            throw e
          }
          catch (t: Throwable) {
            task.fault(t)
          }
        }
      }
    }
  }

  companion object {
    const val PANE_ID: String = "ProjectPane"
    const val PANE_NAME: String = "Project"
    const val POPUP_GROUP: String = "ProjectViewPopupMenu"
  }
}
