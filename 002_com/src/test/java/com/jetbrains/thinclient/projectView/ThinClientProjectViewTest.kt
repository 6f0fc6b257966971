/*
 * Tests the client's project view against a real backend pane binding, with both sides in one
 * process: the tree model, the visitor that finds expanded nodes, copy, cut, paste and delete,
 * drag and drop, and saving files sent to the client. A temporary project holding src/a/B.kt and
 * README is created and opened lazily. The binding is lazy too: it registers a controller app
 * session and a project session, asks the project session for BackendProjectViewPaneBinding, and
 * wraps the single pane on the protocol with a downloads folder. The tree model reads through that
 * binding, and tests wait for file system effects with until.
 */
package com.jetbrains.thinclient.projectView

import com.intellij.codeWithMe.ClientId
import com.intellij.idea.Main
import com.intellij.openapi.actionSystem.AnActionEvent
import com.intellij.openapi.actionSystem.DataContext
import com.intellij.openapi.actionSystem.PlatformCoreDataKeys
import com.intellij.openapi.application.ApplicationManager
import com.intellij.openapi.client.ClientAppSessionImpl
import com.intellij.openapi.client.ClientKind
import com.intellij.openapi.client.ClientProjectSessionImpl
import com.intellij.openapi.client.ClientSessionsManager
import com.intellij.openapi.client.ClientType
import com.intellij.openapi.fileEditor.FileEditorManager
import com.intellij.openapi.project.ProjectManager
import com.intellij.openapi.util.Disposer
import com.intellij.openapi.vfs.LocalFileSystem
import com.intellij.ui.tree.AsyncTreeModel
import com.jetbrains.codeWithMe.model.DndFileFromBackendToClientFs
import com.jetbrains.codeWithMe.model.DndFileFromClientFsToBackend
import com.jetbrains.codeWithMe.model.RdClientFsFile
import com.jetbrains.codeWithMe.model.RdProjectViewPaneModel
import com.jetbrains.codeWithMe.model.projectViewModel
import com.jetbrains.rd.framework.Protocol
import com.jetbrains.rd.framework.createBackgroundScheduler
import com.jetbrains.rd.ide.model.RdDndActionType
import com.jetbrains.rd.ide.model.RdDndOrderType
import com.jetbrains.rd.util.lifetime.LifetimeDefinition
import com.jetbrains.rdserver.clipboard.toRemoteFileAddress
import com.jetbrains.rdserver.core.protocol
import com.jetbrains.rdserver.projectView.BackendProjectViewPaneBinding
import com.jetbrains.thinclient.projectView.nodes.ThinClientProjectViewNode
import kotlinx.coroutines.delay
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.withTimeout
import org.junit.jupiter.api.AfterEach
import org.junit.jupiter.api.Assertions.assertArrayEquals
import org.junit.jupiter.api.Assertions.assertEquals
import org.junit.jupiter.api.Assertions.assertFalse
import org.junit.jupiter.api.Assertions.assertNull
import org.junit.jupiter.api.Assertions.assertTrue
import org.junit.jupiter.api.Test
import org.junit.jupiter.api.assertThrows
import org.junit.jupiter.api.io.TempDir
import java.nio.file.Files
import java.nio.file.Path
import javax.swing.tree.TreePath

/** The client's side of the backend's project view, over the pane model the backend's binding puts on the protocol. */
class ThinClientProjectViewTest {
  private val application = Main.createApplication()
  private val lifetime = LifetimeDefinition()

  @TempDir
  lateinit var dir: Path

  private val projectDir by lazy {
    dir.resolve("project").also {
      Files.createDirectories(it.resolve("src/a"))
      Files.writeString(it.resolve("src/a/B.kt"), "class B")
      Files.writeString(it.resolve("README"), "read me")
    }
  }
  private val project by lazy { ProjectManager.getInstance().openProject(projectDir) }

  /** The client's binding of the pane the controller's session gets. */
  private val binding by lazy {
    val appSession = ClientAppSessionImpl(ClientId("controller"), ClientType.CONTROLLER, "controller")
    appSession.protocol = Protocol("controller", lifetime.createBackgroundScheduler("controller"), lifetime)
    ClientSessionsManager.addAppSession(appSession)
    val session = ClientProjectSessionImpl(appSession, project).also { ClientSessionsManager.addProjectSession(it) }
    // The returned service isn't kept; the call only has to come before panes.single(), which
    // throws unless exactly one pane exists.
    session.getService(BackendProjectViewPaneBinding::class.java)
    ThinClientProjectViewPaneBinding(project, lifetime, appSession.protocol.projectViewModel.panes.single()).apply {
      // Nodes dragged out of the tree and files saved from the backend land under dir/downloads,
      // where the drag-and-drop test reads them.
      clientFilesDir = dir.resolve("downloads")
    }
  }
  private val treeModel by lazy { ThinClientTreeModel(binding) }

  @AfterEach
  fun tearDown() {
    // The provider is used without an instance, so any state it keeps is shared across tests; a
    // copy with an empty context runs here while the sessions still exist.
    ThinClientCopyPasteProvider.performCopy(DataContext.EMPTY_CONTEXT)
    ClientSessionsManager.getAppSessions(ClientKind.ALL).forEach { ClientSessionsManager.removeAppSession(it) }
    lifetime.terminate()
    Disposer.dispose(application)
    ApplicationManager.setApplication(null)
  }

  /**
   * Lists a node's children by toString, which these tests compare with file names.
   */
  private fun childNames(node: Any): List<String> = (0 until treeModel.getChildCount(node)).map { treeModel.getChild(node, it).toString() }

  /**
   * single fails unless exactly one child has that name.
   */
  private fun child(node: Any, name: String): ThinClientProjectViewNode =
    (0 until treeModel.getChildCount(node)).map { treeModel.getChild(node, it) as ThinClientProjectViewNode }.single { it.name == name }

  /**
   * The data context answers only SELECTED_ITEMS, matched by key name, with the given nodes, and
   * returns null for every other key.
   */
  private fun selecting(vararg nodes: ThinClientProjectViewNode) = DataContext { if (it == PlatformCoreDataKeys.SELECTED_ITEMS.name) arrayOf<Any>(*nodes) else null }

  /**
   * Polls every 10 ms; withTimeout throws TimeoutCancellationException after 5 s.
   */
  private suspend fun until(condition: () -> Boolean) = withTimeout(5_000) { while (!condition()) delay(10) }

  @Test
  fun `the tree shows the backend's nodes, finds a node the backend expanded, and a selected file opens on the backend`() = runBlocking {
    val root = treeModel.root
    // The expected order puts the folder src before the file README.
    assertEquals(listOf("src", "README"), childNames(root))
    assertEquals(listOf("a"), childNames(child(root, "src")))
    assertTrue(treeModel.isLeaf(child(root, "README")))

    // expandByPath returns the id of B.kt's node, which the visitor then uses to find the path
    // down to it.
    val id = binding.model.expandByPath.startSuspending(projectDir.resolve("src/a/B.kt").toString())
    var found: TreePath? = null
    // The found path is set only in onSuccess, and the !! on the next line fails if it was never
    // set.
    AsyncTreeModel(treeModel, true, null).accept(ThinClientTreeVisitor(binding.model, id), true).onSuccess { found = it }
    assertEquals(listOf("Project", "src", "a", "B.kt"), found!!.path.map { it.toString() })

    val event = AnActionEvent(selecting(found!!.lastPathComponent as ThinClientProjectViewNode), com.intellij.openapi.actionSystem.Presentation(), "", project)
    // The selected node is expected to map back to exactly the id that expandByPath returned.
    assertEquals(listOf(id), event.getNavigatableIDs())
    binding.navigate(event.getNavigatableIDs(), true)
    val file = LocalFileSystem.getInstance().findFileByNioFile(projectDir.resolve("src/a/B.kt"))
    // Navigation runs on the backend, and until waits up to 5 s for B.kt to become the focused
    // file.
    until { FileEditorManager.getInstance(project).focusedFile == file }
  }

  @Test
  fun `the visitor doesn't go into nodes the backend didn't expand`() = runBlocking {
    // found starts out non-null, so the assertNull below proves that onSuccess ran with null
    // rather than never running.
    var found: TreePath? = TreePath("not visited")
    // No expandByPath call comes before this in the test, so the visitor gets id 3 with nothing
    // expanded.
    AsyncTreeModel(treeModel, true, null).accept(ThinClientTreeVisitor(binding.model, 3), true).onSuccess { found = it }
    assertNull(found)
  }

  @Test
  fun `the tree asks again for children after invalidation and a structure refresh`() {
    val src = child(treeModel.root, "src")
    assertEquals(listOf("a"), childNames(src))
    Files.writeString(projectDir.resolve("src/C.kt"), "")
    // C.kt now exists on disk but is not listed: the cached children stay through a refresh with
    // false and change only after a refresh with true.
    assertEquals(listOf("a"), childNames(src))
    treeModel.refresh(listOf(TreePath(arrayOf(treeModel.root, src))), false)
    assertEquals(listOf("a"), childNames(src))
    treeModel.refresh(listOf(TreePath(arrayOf(treeModel.root, src))), true)
    assertEquals(listOf("a", "C.kt"), childNames(src))
    Files.writeString(projectDir.resolve("NEW"), "")
    // Invalidating the whole model makes root's children load again, now with NEW placed between
    // src and README.
    treeModel.invalidate()
    assertEquals(listOf("src", "NEW", "README"), childNames(treeModel.root))
  }

  @Test
  fun `copy and paste, cut and paste, and delete of selected nodes run on the backend`() = runBlocking {
    val src = child(treeModel.root, "src")
    val readme = child(treeModel.root, "README")
    // A copy of README pasted into src duplicates it: the original stays, and the cut marker stays
    // empty.
    ThinClientCopyPasteProvider.performCopy(selecting(readme))
    assertFalse(ThinClientCopyPasteProvider.cutMarker.any())
    // With two nodes selected, paste is expected to be impossible.
    assertFalse(ThinClientCopyPasteProvider.isPastePossible(selecting(src, readme)))
    ThinClientCopyPasteProvider.performPaste(selecting(src))
    until { Files.exists(projectDir.resolve("src/README")) }
    assertTrue(Files.exists(projectDir.resolve("README")))

    val b = child(child(src, "a"), "B.kt")
    ThinClientCopyPasteProvider.performCut(selecting(b))
    // The cut records B's id, and the paste then moves the file: the old path disappears and the
    // marker is emptied.
    assertEquals(setOf(b.id), ThinClientCopyPasteProvider.cutMarker)
    ThinClientCopyPasteProvider.performPaste(selecting(src))
    until { Files.exists(projectDir.resolve("src/B.kt")) && !Files.exists(projectDir.resolve("src/a/B.kt")) }
    assertFalse(ThinClientCopyPasteProvider.cutMarker.any())
    // Once the cut has been pasted, paste into src is expected to be disabled.
    assertFalse(ThinClientCopyPasteProvider.isPasteEnabled(selecting(src)))

    // Delete runs on the backend, and until waits for README to be gone from disk.
    ThinClientCopyPasteProvider.deleteElement(selecting(readme))
    until { !Files.exists(projectDir.resolve("README")) }
  }

  @Test
  fun `a local file dropped into the tree goes to the backend, a node dragged out is saved on this machine`() = runBlocking {
    val local = Files.createDirectories(dir.resolve("local/notes"))
    Files.writeString(local.resolve("todo.txt"), "to do")
    val src = child(treeModel.root, "src").id!!
    binding.model.runDndAction.startSuspending(
      DndFileFromClientFsToBackend(listOf(toRemoteFileAddress(local.toString())), src, RdDndActionType.Copy, RdDndOrderType.Into))
    assertEquals("to do", Files.readString(projectDir.resolve("src/notes/todo.txt")))

    binding.model.runDndAction.startSuspending(DndFileFromBackendToClientFs(listOf(src), RdDndActionType.Copy, RdDndOrderType.None))
    assertEquals("class B", Files.readString(dir.resolve("downloads/src/a/B.kt")))
    assertEquals("to do", Files.readString(dir.resolve("downloads/src/notes/todo.txt")))
  }

  @Test
  fun `files sent from the backend stay inside the folder for them`() = runBlocking<Unit> {
    assertThrows<IllegalArgumentException> {
      // A name with .. is expected to be refused; downloads/../escaped would resolve to
      // dir/escaped, which the next assertion checks does not exist.
      binding.model.saveToClientFs.startSuspending(listOf(RdClientFsFile("../escaped", byteArrayOf(1))))
    }
    assertFalse(Files.exists(dir.resolve("escaped")))
  }
}
