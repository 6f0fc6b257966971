/*
 * Drives BackendProjectViewPaneBinding the way a remote client would. Each test opens a temporary
 * project, creates a client session with its own protocol, takes the single pane model the binding
 * publishes, and calls its remote endpoints with startSuspending. Node ids returned by the expand
 * calls are turned back into files through BackendProjectViewSelection. BackendActionDataContext
 * gives the data an action would see for a selection. Sessions, the lifetime and the application
 * are torn down after each test.
 */
package com.jetbrains.rdserver.projectView

import com.intellij.codeWithMe.ClientId
import com.intellij.idea.Main
import com.intellij.openapi.actionSystem.CommonDataKeys
import com.intellij.openapi.actionSystem.DataContext
import com.intellij.openapi.actionSystem.LangDataKeys
import com.intellij.openapi.actionSystem.PlatformDataKeys
import com.intellij.openapi.application.ApplicationManager
import com.intellij.openapi.client.ClientAppSessionImpl
import com.intellij.openapi.client.ClientProjectSession
import com.intellij.openapi.client.ClientProjectSessionImpl
import com.intellij.openapi.client.ClientSessionsManager
import com.intellij.openapi.client.ClientType
import com.intellij.openapi.fileEditor.FileEditorManager
import com.intellij.openapi.module.ModuleManager
import com.intellij.openapi.project.Project
import com.intellij.openapi.project.ProjectManager
import com.intellij.openapi.util.Disposer
import com.intellij.openapi.vfs.LocalFileSystem
import com.intellij.openapi.vfs.VirtualFileWithId
import com.jetbrains.codeWithMe.model.DndFileFromBackendToClientFs
import com.jetbrains.codeWithMe.model.DndFileFromClientFsToBackend
import com.jetbrains.codeWithMe.model.DndItemsInsideSelf
import com.jetbrains.codeWithMe.model.RdClientFsFile
import com.jetbrains.codeWithMe.model.RdProjectViewNavigation
import com.jetbrains.codeWithMe.model.RdProjectViewPaneModel
import com.jetbrains.codeWithMe.model.projectViewModel
import com.jetbrains.rd.framework.Protocol
import com.jetbrains.rd.framework.createBackgroundScheduler
import com.jetbrains.rd.framework.impl.RdTask
import com.jetbrains.rd.ide.model.RdDndActionType
import com.jetbrains.rd.ide.model.RdDndOrderType
import com.jetbrains.rd.ide.model.RdFileId
import com.jetbrains.rd.util.lifetime.LifetimeDefinition
import com.jetbrains.rdserver.actions.BackendActionDataContext
import com.jetbrains.rdserver.actions.timestamps.BackendProjectViewSelection
import com.jetbrains.rdserver.core.protocol
import kotlinx.coroutines.runBlocking
import org.junit.jupiter.api.AfterEach
import org.junit.jupiter.api.Assertions.assertArrayEquals
import org.junit.jupiter.api.Assertions.assertEquals
import org.junit.jupiter.api.Assertions.assertFalse
import org.junit.jupiter.api.Assertions.assertNotNull
import org.junit.jupiter.api.Assertions.assertNull
import org.junit.jupiter.api.Assertions.assertSame
import org.junit.jupiter.api.Assertions.assertTrue
import org.junit.jupiter.api.Test
import org.junit.jupiter.api.assertThrows
import org.junit.jupiter.api.io.TempDir
import java.nio.file.Files
import java.nio.file.Path

/** A remote client works with the backend's project view through the pane binding the descriptor registers per client. */
class BackendProjectViewPaneBindingTest {
  /**
   * Created with the test instance, which JUnit makes per test method by default, so each test
   * gets a fresh application that tearDown disposes.
   */
  private val application = Main.createApplication()
  /**
   * Parent of every session protocol's background scheduler; tearDown terminates it.
   */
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
  /**
   * Also lazy, so the project opens only once dir is set and the files are on disk.
   */
  private val project: Project by lazy { ProjectManager.getInstance().openProject(projectDir) }

  @AfterEach
  fun tearDown() {
    // Removes every app session that session() registered, before the protocols' lifetime ends and
    // the application is disposed.
    ClientSessionsManager.getAppSessions(com.intellij.openapi.client.ClientKind.ALL).forEach { ClientSessionsManager.removeAppSession(it) }
    lifetime.terminate()
    Disposer.dispose(application)
    // Clears the application held by ApplicationManager after it has been disposed.
    ApplicationManager.setApplication(null)
  }

  private fun session(type: ClientType): ClientProjectSession {
    // The client id, type and name all come from the ClientType's name, so each type yields one
    // fixed client id.
    val appSession = ClientAppSessionImpl(ClientId(type.name), type, type.name)
    // Each session gets its own protocol, where the pane model is looked up, and its scheduler
    // runs on the test's lifetime.
    appSession.protocol = Protocol(type.name, lifetime.createBackgroundScheduler(type.name), lifetime)
    ClientSessionsManager.addAppSession(appSession)
    return ClientProjectSessionImpl(appSession, project).also { ClientSessionsManager.addProjectSession(it) }
  }

  /** The pane model the client finds on its protocol. */
  private fun paneOf(session: ClientProjectSession): RdProjectViewPaneModel {
    // The returned service is discarded; the call only makes sure the binding exists before the
    // pane list is read.
    session.getService(BackendProjectViewPaneBinding::class.java)
    // single() fails if the protocol holds no pane or more than one.
    return session.appSession.protocol.projectViewModel.panes.single()
  }

  /**
   * The !! fails with a NullPointerException when the local file system finds no file at that
   * path.
   */
  private fun file(relativePath: String) = LocalFileSystem.getInstance().findFileByNioFile(projectDir.resolve(relativePath))!!

  /**
   * Resolves a node id back to its virtual file through a one-node selection on the binding's
   * pane; single() requires exactly one node, and the cast requires a ProjectViewNode.
   */
  private fun nodeFile(session: ClientProjectSession, id: Int) =
    (BackendProjectViewSelection(BackendProjectViewPaneBinding.PANE_ID, listOf(id)).getNodes(session).single() as com.intellij.ide.projectView.ProjectViewNode<*>).virtualFile

  @Test
  fun `the client expands and selects a node by path, by file id and by id, and navigates to it`() = runBlocking {
    val session = session(ClientType.CONTROLLER)
    val pane = paneOf(session)

    // Expanding by path returns B.kt's node id, and, as asserted next, selects it and expands
    // every folder above it.
    val id = pane.expandByPath.startSuspending(projectDir.resolve("src/a/B.kt").toString())
    assertEquals(file("src/a/B.kt"), nodeFile(session, id))
    assertEquals(listOf(id), pane.selection.value)
    val folders = pane.expanded.map { nodeFile(session, it)!!.name }
    // The expanded folders come in order from the project root down to a, the parent of B.kt.
    assertEquals(listOf("project", "src", "a"), folders)

    // The file id is the VirtualFileWithId number, sent to the pane wrapped in RdFileId.
    val fileId = (file("README") as VirtualFileWithId).id
    val readmeId = pane.expandByFileId.startSuspending(RdFileId(fileId))
    assertEquals(file("README"), nodeFile(session, readmeId))
    assertEquals(listOf(readmeId), pane.selection.value)

    val rootChildren = pane.children.startSuspending(RdProjectViewPaneModel.ROOT_ID)
    // ROOT_ID lists the project folder's children: src first, then README; README is a leaf and
    // src is not.
    assertEquals(listOf("src", "README"), rootChildren.map { it.name })
    assertEquals(listOf(false, true), rootChildren.map { it.isLeaf })
    val src = rootChildren.first().id
    // Expanding by id also selects the node, replacing README's selection.
    pane.expandById.startSuspending(src)
    assertEquals(listOf(src), pane.selection.value)

    // Navigating to a file node and a folder node opens only the file, and requestFocus makes it
    // the focused file.
    pane.navigate.startSuspending(RdProjectViewNavigation(listOf(id, src), requestFocus = true, openInRightSplit = false))
    assertArrayEquals(arrayOf(file("src/a/B.kt")), FileEditorManager.getInstance(project).openFiles)
    assertEquals(file("src/a/B.kt"), FileEditorManager.getInstance(project).focusedFile)
  }

  @Test
  fun `a file outside the project, an unknown file id and an unknown node are refused`() = runBlocking<Unit> {
    val pane = paneOf(session(ClientType.CONTROLLER))
    Files.writeString(dir.resolve("outside"), "")
    // A file outside the project directory and a path with no file behind it are both refused with
    // IllegalArgumentException.
    assertThrows<IllegalArgumentException> { pane.expandByPath.startSuspending(dir.resolve("outside").toString()) }
    assertThrows<IllegalArgumentException> { pane.expandByPath.startSuspending(dir.resolve("missing").toString()) }
    // Ids the pane never resolved are refused in the same way as unknown paths.
    assertThrows<IllegalArgumentException> { pane.expandByFileId.startSuspending(RdFileId(Int.MAX_VALUE)) }
    assertThrows<IllegalArgumentException> { pane.expandById.startSuspending(42) }
  }

  @Test
  fun `a remote action gets the selection's files and project from the data providers, and the owner's copy and paste`() = runBlocking {
    val session = session(ClientType.CONTROLLER)
    val pane = paneOf(session)
    val b = pane.expandByPath.startSuspending(projectDir.resolve("src/a/B.kt").toString())
    // The first root child is src, matching the order asserted in the first test.
    val src = pane.children.startSuspending(RdProjectViewPaneModel.ROOT_ID).first().id

    val context = BackendActionDataContext(session, BackendProjectViewSelection(BackendProjectViewPaneBinding.PANE_ID, listOf(b)))
    assertSame(project, context.getData(CommonDataKeys.PROJECT))
    assertArrayEquals(arrayOf(file("src/a/B.kt")), context.getData(PlatformDataKeys.VIRTUAL_FILE_ARRAY))
    assertEquals(file("src/a/B.kt"), context.getData(CommonDataKeys.VIRTUAL_FILE))
    // For a selected file, IDE_VIEW's chosen directory is the file's folder, src/a.
    assertEquals(file("src/a"), context.getData(LangDataKeys.IDE_VIEW)!!.orChooseDirectory!!.virtualFile)

    // The copy takes the first context's selection, B.kt.
    context.getData(PlatformDataKeys.COPY_PROVIDER)!!.performCopy(context)
    val target = BackendActionDataContext(session, BackendProjectViewSelection(BackendProjectViewPaneBinding.PANE_ID, listOf(src)))
    val paste = target.getData(PlatformDataKeys.PASTE_PROVIDER)!!
    assertTrue(paste.isPasteEnabled(target))
    paste.performPaste(target)
    // Pasting with the folder src selected creates src/B.kt with the original's text.
    assertEquals("class B", Files.readString(projectDir.resolve("src/B.kt")))
  }

  @Test
  fun `a guest gets no clipboard or delete providers and can't delete or drop, the owner can`() = runBlocking {
    val guest = session(ClientType.GUEST)
    val guestPane = paneOf(guest)
    val readme = guestPane.expandByPath.startSuspending(projectDir.resolve("README").toString())
    val context = BackendActionDataContext(guest, BackendProjectViewSelection(BackendProjectViewPaneBinding.PANE_ID, listOf(readme)))
    // A guest sees none of the four clipboard and delete providers; the key's name labels a
    // failing assertion.
    for (key in listOf(PlatformDataKeys.COPY_PROVIDER, PlatformDataKeys.CUT_PROVIDER, PlatformDataKeys.PASTE_PROVIDER, PlatformDataKeys.DELETE_ELEMENT_PROVIDER)) {
      assertNull(context.getData(key), key.name)
    }
    // Calls made straight on a guest's pane fail with IllegalStateException, and README is left on
    // disk.
    assertThrows<IllegalStateException> { guestPane.delete.startSuspending(listOf(readme)) }
    assertThrows<IllegalStateException> {
      guestPane.runDndAction.startSuspending(DndItemsInsideSelf(listOf(readme), RdProjectViewPaneModel.ROOT_ID, RdDndActionType.Copy, RdDndOrderType.Into))
    }
    assertTrue(Files.exists(projectDir.resolve("README")))

    // A controller session on the same project gets its own pane, which may delete README.
    val ownerPane = paneOf(session(ClientType.CONTROLLER))
    // README's node id is taken from the owner's pane, not the guest's, before the delete call.
    ownerPane.delete.startSuspending(listOf(ownerPane.expandByPath.startSuspending(projectDir.resolve("README").toString())))
    assertFalse(Files.exists(projectDir.resolve("README")))
  }

  @Test
  fun `deleting a module's folder removes the module and keeps the folder`() = runBlocking {
    val session = session(ClientType.CONTROLLER)
    // Creates a module whose .iml file sits in src, so selecting src gives that module as the
    // module context, as asserted next.
    val module = ModuleManager.getInstance(project).newModule(projectDir.resolve("src/src.iml"), "JAVA_MODULE")
    val pane = paneOf(session)
    val src = pane.expandByPath.startSuspending(projectDir.resolve("src").toString())
    val context: DataContext = BackendActionDataContext(session, BackendProjectViewSelection(BackendProjectViewPaneBinding.PANE_ID, listOf(src)))
    assertEquals(module, context.getData(LangDataKeys.MODULE_CONTEXT_ARRAY)!!.single())

    // Deleting the src node removes the module from the project, while B.kt stays on disk.
    pane.delete.startSuspending(listOf(src))
    assertEquals(0, ModuleManager.getInstance(project).modules.size)
    assertTrue(Files.exists(projectDir.resolve("src/a/B.kt")))
  }

  @Test
  fun `nodes dragged onto a folder are moved or copied into it, and onto a file into the file's folder`() = runBlocking {
    val pane = paneOf(session(ClientType.CONTROLLER))
    val b = pane.expandByPath.startSuspending(projectDir.resolve("src/a/B.kt").toString())
    val readme = pane.expandByPath.startSuspending(projectDir.resolve("README").toString())
    val src = pane.expandByPath.startSuspending(projectDir.resolve("src").toString())

    // A copy into src adds src/README and leaves README at the root.
    pane.runDndAction.startSuspending(DndItemsInsideSelf(listOf(readme), src, RdDndActionType.Copy, RdDndOrderType.Into))
    assertTrue(Files.exists(projectDir.resolve("src/README")))
    assertTrue(Files.exists(projectDir.resolve("README")))

    // Dropping B.kt after README, a file at the project root, moves it into README's folder, the
    // root.
    pane.runDndAction.startSuspending(DndItemsInsideSelf(listOf(b), readme, RdDndActionType.Move, RdDndOrderType.After))
    assertTrue(Files.exists(projectDir.resolve("B.kt")))
    assertFalse(Files.exists(projectDir.resolve("src/a/B.kt")))

    // Moving src into itself does not throw and leaves src/README from the first drop in place.
    pane.runDndAction.startSuspending(DndItemsInsideSelf(listOf(src), src, RdDndActionType.Move, RdDndOrderType.Into))
    assertTrue(Files.exists(projectDir.resolve("src/README")))
  }

  @Test
  fun `local files dropped onto a node are read from the client into the backend, nodes dragged out are sent to the client`() = runBlocking {
    val pane = paneOf(session(ClientType.CONTROLLER))
    val src = pane.expandByPath.startSuspending(projectDir.resolve("src").toString())
    val asked = mutableListOf<String>()
    // Answers readFromClientFs on the client's behalf: it records the addresses asked for and
    // returns a folder entry with null content and a file entry with bytes.
    pane.readFromClientFs.set { _, addresses ->
      asked += addresses
      RdTask.fromResult(listOf(RdClientFsFile("notes", null), RdClientFsFile("notes/todo.txt", "to do".toByteArray())))
    }
    pane.runDndAction.startSuspending(DndFileFromClientFsToBackend(listOf("file:///home/notes"), src, RdDndActionType.Copy, RdDndOrderType.Into))
    assertEquals(listOf("file:///home/notes"), asked)
    // The folder entry becomes src/notes, and the file entry is written under it with its bytes.
    assertEquals("to do", Files.readString(projectDir.resolve("src/notes/todo.txt")))

    val sent = mutableListOf<RdClientFsFile>()
    // Records what the backend sends to the client's file system.
    pane.saveToClientFs.set { _, files ->
      sent += files
      RdTask.fromResult(Unit)
    }
    val a = pane.expandByPath.startSuspending(projectDir.resolve("src/a").toString())
    pane.runDndAction.startSuspending(DndFileFromBackendToClientFs(listOf(a), RdDndActionType.Copy, RdDndOrderType.None))
    // Sending folder a gives the folder first, with null content, then its file B.kt with its
    // bytes, with paths relative to a's parent.
    assertEquals(listOf("a", "a/B.kt"), sent.map { it.relativePath })
    assertNull(sent[0].content)
    assertEquals("class B", String(sent[1].content!!))
    // A copy out to the client leaves the backend's file in place.
    assertTrue(Files.exists(projectDir.resolve("src/a/B.kt")))
  }
}
