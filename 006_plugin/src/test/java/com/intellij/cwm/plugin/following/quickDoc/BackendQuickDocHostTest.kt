/*
 * Tests the quick-doc host of a follower session against a real application and a project in a
 * temp directory. Each test calls startSession, which stubs the PSI document manager so the test
 * document maps to the test file, registers the follower's app and project sessions, and records
 * every showQuickDoc and closeQuickDoc signal of the solution's model into shown and closed. The
 * test then calls fetchDocumentation and closeDocSession on the host and compares what the signals
 * carried. tearDown ends the editor lifetime and disposes the project and the application, and
 * JUnit builds a new instance with new fields for each test.
 */
package com.intellij.cwm.plugin.following.quickDoc

import com.intellij.codeWithMe.ClientId
import com.intellij.idea.Main
import com.intellij.openapi.application.ApplicationManager
import com.intellij.openapi.client.ClientSessionsManager
import com.intellij.openapi.client.ClientType
import com.intellij.openapi.editor.Document
import com.intellij.openapi.editor.impl.DocumentImpl
import com.intellij.openapi.project.Project
import com.intellij.openapi.project.ProjectManager
import com.intellij.openapi.util.Disposer
import com.intellij.openapi.vfs.local.CoreLocalVirtualFile
import com.intellij.psi.PsiDocumentManager
import com.intellij.psi.PsiElement
import com.intellij.psi.PsiFile
import com.intellij.psi.PsiManager
import com.intellij.psi.impl.source.PsiFileImpl
import com.intellij.serviceContainer.ComponentManagerImpl
import com.jetbrains.rd.framework.Protocol
import com.jetbrains.rd.ide.model.ShowQuickDocRequest
import com.jetbrains.rd.ide.model.Solution
import com.jetbrains.rd.ide.model.quickDocHostModel
import com.jetbrains.rd.platform.protocol.EdtScheduler
import com.jetbrains.rd.util.lifetime.Lifetime
import com.jetbrains.rd.util.lifetime.LifetimeDefinition
import com.jetbrains.rdserver.core.RemoteAppSessionImpl
import com.jetbrains.rdserver.core.RemoteProjectSessionImpl
import com.jetbrains.rdserver.core.protocol
import com.jetbrains.rdserver.editors.BackendEditorHost
import com.jetbrains.rdserver.quickDoc.QuickDocTest
import kotlinx.coroutines.runBlocking
import org.junit.jupiter.api.AfterEach
import org.junit.jupiter.api.Assertions.assertEquals
import org.junit.jupiter.api.Test
import java.nio.file.Files

/** The host shows the documentation it shows its user in a follower's editor, and closes it there. */
class BackendQuickDocHostTest {
  /**
   * Kotlin initializes fields in declaration order, so the application must be the first field,
   * ahead of the project and managers below; the documentation target provider extension names
   * QuickDocTest.WordTargets as its implementation.
   */
  private val application = Main.createApplication().apply {
    extensionArea.registerExtension("com.intellij.platform.backend.documentation.targetProvider",
                                    mapOf("implementation" to QuickDocTest.WordTargets::class.java.name))
  }
  private val project = ProjectManager.getInstance().openProject(Files.createTempDirectory("follow-project"))
  private val document = DocumentImpl(QuickDocTest.TEXT, false)
  private val psiManager = PsiManager.getInstance(project)
  /**
   * The file is written with the same text as the document, so an offset means the same place in
   * both.
   */
  private val psiFile = PsiFileImpl(psiManager, CoreLocalVirtualFile(Files.writeString(Files.createTempFile("doc", ".kt"), QuickDocTest.TEXT)))
  private val appSession = RemoteAppSessionImpl(ClientId("follower"), ClientType.CONTROLLER, "follower").apply {
    // The follower's app session gets a protocol scheduled on the EDT that lives as long as the
    // test process.
    protocol = Protocol("follower", EdtScheduler, Lifetime.eternal)
  }
  private val solution = Solution("follow-project")
  /**
   * Editors registered for the follower live until tearDown terminates this lifetime.
   */
  private val editorLifetime = LifetimeDefinition()
  /**
   * Filled by the signal subscriptions in startSession, in the order the host fires them; closed
   * holds the ids it closes.
   */
  private val shown = mutableListOf<ShowQuickDocRequest>()
  private val closed = mutableListOf<Int>()

  /**
   * The stub document manager is registered before the sessions and their services are preloaded,
   * and the signals are subscribed before the host is returned, so every request the host fires
   * afterwards is recorded.
   */
  private fun startSession(): BackendQuickDocHost {
    (project as ComponentManagerImpl).registerServiceInstance(PsiDocumentManager::class.java, object : PsiDocumentManager() {
      // Only the test document gives a file; any other document gives null.
      override fun getPsiFile(document: Document): PsiFile? = psiFile.takeIf { document === this@BackendQuickDocHostTest.document }
    })
    ClientSessionsManager.addAppSession(appSession)
    val session = RemoteProjectSessionImpl(appSession, project).also { it.solution = solution }
    ClientSessionsManager.addProjectSession(session)
    // runBlocking returns only after the session's services are preloaded.
    runBlocking { session.preloadServices(this) }
    solution.quickDocHostModel.showQuickDoc.advise(Lifetime.eternal) { shown += it }
    solution.quickDocHostModel.closeQuickDoc.advise(Lifetime.eternal) { closed += it }
    return BackendQuickDocHost.getInstance(session)
  }

  /**
   * The host receives an element whose containing file and text offset are the ones the test
   * picks.
   */
  private fun element(file: PsiFile, offset: Int) = object : PsiElement {
    override fun getProject(): Project = this@BackendQuickDocHostTest.project
    override fun getContainingFile(): PsiFile = file
    override fun isValid() = true
    override fun delete() {}
    override fun getTextOffset() = offset
  }

  @AfterEach
  fun tearDown() {
    // The editor registrations end first, then the sessions and the project; clearing the
    // application lets the next test's createApplication start over.
    editorLifetime.terminate()
    ClientSessionsManager.removeAppSession(appSession)
    Disposer.dispose(project)
    Disposer.dispose(application)
    ApplicationManager.setApplication(null)
  }

  @Test
  fun `the follower's editor shows the documentation at its caret, or of an element of its file, and closes it by id`() {
    val host = startSession()
    val editor = QuickDocTest.TestEditor(document, project) // caret at 4, in "answer"
    // The follower knows the editor by this id, and each shown request must carry it.
    val editorId = BackendEditorHost.getInstance(appSession).registerEditor(editorLifetime, editor)

    // Request 1 asks at the caret, request 2 for an element at offset 14 of the same file; both
    // are expected in this order.
    host.fetchDocumentation(editor, psiFile, 1)
    host.fetchDocumentation(editor, psiFile, element(psiFile, 14), null, 2)

    assertEquals(listOf(1 to editorId, 2 to editorId), shown.map { it.id to it.editorId })
    // substringBefore(" ") keeps the text up to the first blank, so only the head of each
    // description is compared.
    assertEquals(listOf("<b>answer</b>", "<b>other</b>"), shown.map { it.session.initialInfo?.descriptionHtml?.substringBefore(" ") })

    // Closing id 1 a second time and closing the unknown id 7 fire nothing, so closed holds 1
    // once.
    host.closeDocSession(1)
    host.closeDocSession(1)
    host.closeDocSession(7)
    assertEquals(listOf(1), closed)
  }

  @Test
  fun `nothing is shown for an element of another file, an editor that isn't the follower's, or a place without documentation`() {
    val host = startSession()
    val editor = QuickDocTest.TestEditor(document, project)
    // An empty temp file that the stub document manager never returns.
    val otherFile = PsiFileImpl(psiManager, CoreLocalVirtualFile(Files.createTempFile("other", ".kt")))

    host.fetchDocumentation(editor, psiFile, 1) // not registered for the follower
    BackendEditorHost.getInstance(appSession).registerEditor(editorLifetime, editor)
    // The element lies in a file other than the one passed in.
    host.fetchDocumentation(editor, psiFile, element(otherFile, 14), null, 2)
    host.fetchDocumentation(editor, psiFile, element(psiFile, 10), null, 3) // the blank before "="

    // None of the three requests may fire a show signal.
    assertEquals(emptyList<ShowQuickDocRequest>(), shown)
  }
}
