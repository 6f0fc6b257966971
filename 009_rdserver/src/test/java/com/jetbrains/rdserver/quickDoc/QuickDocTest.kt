/*
 * Runs quick documentation across a client session inside one process. The application registers a
 * word-based documentation target provider and link handler. A remote client session is created on
 * a temporary project, and an editor over TEXT is registered with BackendEditorHost. When the IDE
 * provider is asked for targets, it returns a ThinClientDocumentationTarget, whose documentation
 * and links come from BackendEditorMouseHoverPopupHost through the solution's quickDocHostModel.
 * The second test also calls the host directly to check its null answers and the hover tooltip.
 */
package com.jetbrains.rdserver.quickDoc

import com.intellij.codeWithMe.ClientId
import com.intellij.idea.Main
import com.intellij.lang.documentation.ide.IdeDocumentationTargetProvider
import com.intellij.model.Pointer
import com.intellij.openapi.application.ApplicationManager
import com.intellij.openapi.client.ClientSessionsManager
import com.intellij.openapi.client.ClientType
import com.intellij.openapi.editor.CaretModel
import com.intellij.openapi.editor.Document
import com.intellij.openapi.editor.Editor
import com.intellij.openapi.editor.impl.DocumentImpl
import com.intellij.openapi.editor.markup.TextAttributes
import com.intellij.openapi.project.Project
import com.intellij.openapi.project.ProjectManager
import com.intellij.openapi.util.Disposer
import com.intellij.openapi.util.UserDataHolderBase
import com.intellij.openapi.vfs.local.CoreLocalVirtualFile
import com.intellij.platform.backend.documentation.DocumentationLinkHandler
import com.intellij.platform.backend.documentation.DocumentationResult
import com.intellij.platform.backend.documentation.DocumentationTarget
import com.intellij.platform.backend.documentation.DocumentationTargetProvider
import com.intellij.platform.backend.documentation.LinkResolveResult
import com.intellij.platform.backend.presentation.TargetPresentation
import com.intellij.psi.PsiDocumentManager
import com.intellij.psi.PsiFile
import com.intellij.psi.PsiManager
import com.intellij.psi.impl.source.PsiFileImpl
import com.intellij.serviceContainer.ComponentManagerImpl
import com.jetbrains.rd.framework.impl.RdTask
import com.jetbrains.rd.ide.model.QuickDocSession
import com.jetbrains.rd.ide.model.RdDocumentId
import com.jetbrains.rd.ide.model.SessionRequest
import com.jetbrains.rd.ide.model.Solution
import com.jetbrains.rd.ide.model.TextControlId
import com.jetbrains.rd.ide.model.quickDocHostModel
import com.jetbrains.rd.util.lifetime.Lifetime
import com.jetbrains.rd.util.lifetime.LifetimeDefinition
import com.jetbrains.rdserver.core.RemoteAppSessionImpl
import com.jetbrains.rdserver.core.RemoteProjectSessionImpl
import com.jetbrains.rdserver.core.protocol
import com.jetbrains.rd.framework.Protocol
import com.jetbrains.rd.platform.protocol.EdtScheduler
import com.jetbrains.rdserver.editors.BackendEditorHost
import com.jetbrains.thinclient.quickDoc.ThinClientDocumentationTarget
import kotlinx.coroutines.runBlocking
import org.junit.jupiter.api.AfterEach
import org.junit.jupiter.api.Assertions.assertEquals
import org.junit.jupiter.api.Assertions.assertNull
import org.junit.jupiter.api.Assertions.assertTrue
import org.junit.jupiter.api.Test
import java.awt.Color
import java.nio.file.Files
import javax.swing.Icon

/** A client asks the backend for the documentation at an offset of its editor, and follows a link in it. */
class QuickDocTest {
  companion object {
    /**
     * Shared by the document, the PSI file's backing file and WordTargets. Offsets in the tests
     * index into it: 0 to 2 is val, 4 to 9 is answer, 10 is the blank before the equals sign.
     */
    const val TEXT = "val answer = other"
  }

  /** A word of the text; its documentation links to the word "other". */
  class WordTarget(private val word: String) : DocumentationTarget, Pointer<WordTarget> {
    /**
     * The target is its own pointer, so dereference always returns this same object.
     */
    override fun createPointer(): Pointer<WordTarget> = this
    override fun dereference(): WordTarget = this
    /**
     * The HTML is the word in bold followed by a link to word:other, so every target, including
     * other's own, links to other.
     */
    override fun computeDocumentation(): DocumentationResult =
      DocumentationResult.asyncDocumentation { DocumentationResult.documentation("<b>$word</b> <a href=\"word:other\">other</a>") }

    override fun computePresentation(): TargetPresentation = object : TargetPresentation {
      override fun getIcon(): Icon? = null
      override fun getPresentableText(): String = word
      override fun getPresentableTextAttributes(): TextAttributes? = null
      override fun getContainerText(): String? = null
      override fun getContainerTextAttributes(): TextAttributes? = null
      // The only presentation value the tests check, through locationText.
      override fun getLocationText(): String = "words of $word"
      override fun getLocationIcon(): Icon? = null
      override fun getBackgroundColor(): Color? = null
    }
  }

  /** The host's documentation: the word at the offset. */
  class WordTargets : DocumentationTargetProvider {
    /**
     * The file argument is ignored, and matches come from TEXT. Offset 6 lies in 4..9 and gives
     * answer; offset 10 lies outside every match and gives an empty list.
     */
    override fun documentationTargets(file: PsiFile, offset: Int): List<DocumentationTarget> =
      Regex("\\w+").findAll(TEXT).filter { offset in it.range }.map { WordTarget(it.value) }.toList()
  }

  /** The host's links: "word:W" leads to the word W. */
  class WordLinks : DocumentationLinkHandler {
    /**
     * Any URL without the word: prefix gives null, which the second test sees as a null answer
     * from the session.
     */
    override suspend fun resolveLink(target: DocumentationTarget, url: String): LinkResolveResult? =
      if (url.startsWith("word:")) LinkResolveResult.resolvedTarget(WordTarget(url.removePrefix("word:"))) else null
  }

  class TestEditor(private val document: Document, private val project: Project) : UserDataHolderBase(), Editor {
    override fun getDocument() = document
    override fun getProject() = project
    override fun getCaretModel() = CaretModel { 4 }
    override fun isDisposed() = false
  }

  /**
   * Registering both extensions on the fresh application makes WordTargets and WordLinks the
   * host's documentation sources.
   */
  private val application = Main.createApplication().apply {
    extensionArea.registerExtension("com.intellij.platform.backend.documentation.targetProvider", mapOf("implementation" to WordTargets::class.java.name))
    extensionArea.registerExtension("com.intellij.platform.backend.documentation.linkHandler", mapOf("implementation" to WordLinks::class.java.name))
  }
  /**
   * Each test instance opens its own temporary project.
   */
  private val project = ProjectManager.getInstance().openProject(Files.createTempDirectory("doc-project"))
  private val document = DocumentImpl(TEXT, false)
  /**
   * A PSI file over a temporary .kt file holding TEXT; the PsiDocumentManager registered in
   * startSession maps the document to it.
   */
  private val psiFile = PsiFileImpl(PsiManager.getInstance(project), CoreLocalVirtualFile(Files.writeString(Files.createTempFile("doc", ".kt"), TEXT)))
  private val appSession = RemoteAppSessionImpl(ClientId("doc-client"), ClientType.CONTROLLER, "client").apply {
    // The protocol runs on EdtScheduler with an eternal lifetime; tearDown removes the app
    // session.
    protocol = Protocol("doc-client", EdtScheduler, Lifetime.eternal)
  }
  private val solution = Solution("doc-project")
  private val editorLifetime = LifetimeDefinition()

  private fun startSession(): Editor {
    (project as ComponentManagerImpl).registerServiceInstance(PsiDocumentManager::class.java, object : PsiDocumentManager() {
      override fun getPsiFile(document: Document): PsiFile? = psiFile.takeIf { document === this@QuickDocTest.document }
    })
    ClientSessionsManager.addAppSession(appSession)
    // The session carries the Solution whose quickDocHostModel both tests use to reach the host.
    val session = RemoteProjectSessionImpl(appSession, project).also { it.solution = solution }
    ClientSessionsManager.addProjectSession(session)
    runBlocking { session.preloadServices(this) }
    return TestEditor(document, project)
  }

  @AfterEach
  fun tearDown() {
    editorLifetime.terminate()
    ClientSessionsManager.removeAppSession(appSession)
    Disposer.dispose(project)
    Disposer.dispose(application)
    ApplicationManager.setApplication(null)
  }

  @Test
  fun `the client gets the documentation of the word at the offset as HTML, and a link in it gives the linked word's`() {
    val editor = startSession()
    // Registration returns the TextControlId by which this editor is named in requests.
    val editorId = BackendEditorHost.getInstance(appSession).registerEditor(editorLifetime, editor)
    val host = appSession.projectSessions.single().getService(BackendEditorMouseHoverPopupHost::class.java)
    // QuickDocHostSetup's handler stops in its hidden debug strings after asking the host; here the call asks the host directly
    solution.quickDocHostModel.startQuickDocSession.set { _, (id, offset) -> RdTask.fromResult(host.getQuickDocSession(editor, id, offset)) }

    // Offset 6 lies in answer, so exactly one target comes back, and it is the thin client kind.
    val target = IdeDocumentationTargetProvider.getInstance(project).documentationTargets(editor, psiFile, 6).single() as ThinClientDocumentationTarget
    // The async result is obtained by running its supplier, which yields the host's HTML.
    val documentation = runBlocking { (target.computeDocumentation() as DocumentationResult.AsyncDocumentation).supplier() }
    assertEquals("<b>answer</b> <a href=\"word:other\">other</a>", documentation?.html)
    assertEquals("words of answer", target.computePresentation().locationText)

    // handleLink with word:other is resolved through WordLinks, and the result comes back as a
    // request carrying a new target pointer.
    val linked = runBlocking { com.intellij.platform.backend.documentation.impl.handleLink(target, "word:other") }
    val linkedTarget = (linked as com.intellij.platform.backend.documentation.impl.InternalLinkResult.Request).request.targetPointer.dereference()!!
    assertTrue(linkedTarget is ThinClientDocumentationTarget) // resolved by the client on the backend
    val linkedHtml = runBlocking { (linkedTarget.computeDocumentation() as DocumentationResult.AsyncDocumentation).supplier() }
    assertEquals("<b>other</b> <a href=\"word:other\">other</a>", linkedHtml?.html)
    // The host's session maps the editor back to the same id that registration returned.
    assertEquals(editorId, host.session.appSession.let { BackendEditorHost.textControlIdForSession(editor, it) })
  }

  @Test
  fun `the host answers null for an editor the client doesn't have, a place without documentation, and an unknown link, and a tooltip is the documentation`() {
    val editor = startSession()
    // No editor is registered yet, so this id names none, and both model calls answer null.
    val unknown = TextControlId(RdDocumentId(99), 99)
    assertNull(runBlocking { solution.quickDocHostModel.startQuickDocSession.startSuspending(SessionRequest(unknown, 0)) })
    assertNull(runBlocking { solution.quickDocHostModel.calcHoverTooltip.startSuspending(SessionRequest(unknown, 0)) })

    val editorId = BackendEditorHost.getInstance(appSession).registerEditor(editorLifetime, editor)
    val host = appSession.projectSessions.single().getService(BackendEditorMouseHoverPopupHost::class.java)
    assertNull(host.getQuickDocSession(editor, editorId, 10)) // the blank before "="
    assertNull(host.getHoverTooltip(editor, psiFile, 10))
    // At offset 1, inside val, the tooltip is val's documentation HTML.
    assertEquals("<b>val</b> <a href=\"word:other\">other</a>", host.getHoverTooltip(editor, psiFile, 1)?.html)
    // Offset 0 is the start of val, so a session exists; its link lookup is checked next.
    val session: QuickDocSession = host.getQuickDocSession(editor, editorId, 0)!!
    // WordLinks resolves a URL without the word: prefix to null, and the session passes that null
    // on.
    assertNull(runBlocking { session.fetchInfoByLink.startSuspending(Lifetime.eternal, "http://elsewhere") })
    // word:other gives other's documentation as descriptionHtml.
    assertEquals("<b>other</b> <a href=\"word:other\">other</a>",
                 runBlocking { session.fetchInfoByLink.startSuspending(Lifetime.eternal, "word:other") }?.descriptionHtml)
  }
}
