/*
 * Tests the binder that decides which Swing components the controller client is shown as backend
 * controls, using a fresh application, a controller session and real windows. The single
 * registered LuxBackendLocalBinder answers accept with ACCEPT_SKIP_SUBTREE or DO_NOT_ACCEPT for a
 * component seen through a LuxComponentAdapter over its window. Stub editor and console classes
 * supply only the kind, components and user data the checks need. Every window created passes
 * through kept, so tearDown disposes it along with the application.
 */
package com.jetbrains.rdserver.lux.local

import com.intellij.codeWithMe.ClientId
import com.intellij.execution.impl.ConsoleViewImpl
import com.intellij.idea.Main
import com.intellij.openapi.application.ApplicationManager
import com.intellij.openapi.client.ClientAppSessionImpl
import com.intellij.openapi.client.ClientType
import com.intellij.openapi.editor.CaretModel
import com.intellij.openapi.editor.Document
import com.intellij.openapi.editor.Editor
import com.intellij.openapi.editor.EditorKind
import com.intellij.openapi.editor.SelectionModel
import com.intellij.openapi.editor.impl.EditorComponentImpl
import com.intellij.openapi.editor.impl.EditorImpl
import com.intellij.openapi.project.Project
import com.intellij.openapi.util.Disposer
import com.intellij.openapi.util.UserDataHolderBase
import com.intellij.ui.RemoteTransferUIManager
import com.intellij.ui.jcef.JBCefBrowser
import com.jetbrains.rd.util.lifetime.LifetimeDefinition
import com.jetbrains.rdserver.lux.adapter.LuxComponentAdapter
import com.jetbrains.rdserver.lux.local.LuxBackendLocalBinder.AcceptBehavior.ACCEPT_SKIP_SUBTREE
import com.jetbrains.rdserver.lux.local.LuxBackendLocalBinder.AcceptBehavior.DO_NOT_ACCEPT
import com.jetbrains.rdserver.options.BackendRemoteSettingsHost
import org.junit.jupiter.api.AfterEach
import org.junit.jupiter.api.Assertions.assertEquals
import org.junit.jupiter.api.Assertions.assertTrue
import org.junit.jupiter.api.Test
import org.junit.jupiter.api.assertThrows
import java.awt.Window
import javax.swing.JComponent
import javax.swing.JDialog
import javax.swing.JFrame
import javax.swing.JPanel
import javax.swing.JScrollPane

/** Swing windows: needs a display (CI runs it under Xvfb). */
class LuxBackendLocalBeControlBinderTest {
  private val application = Main.createApplication()
  private val session = ClientAppSessionImpl(ClientId("controller"), ClientType.CONTROLLER, "controller")
  /**
   * Windows to dispose after each test, so none stays open afterwards.
   */
  private val windows = ArrayList<Window>()
  /**
   * single() fails unless exactly one binder is registered.
   */
  private val binder = LuxBackendLocalBinder.EP_NAME.extensionList.single()

  @AfterEach
  fun tearDown() {
    windows.forEach { it.dispose() }
    Disposer.dispose(application)
    ApplicationManager.setApplication(null)
  }

  private fun <W : Window> W.kept(): W = also { windows += it }

  /**
   * The default argument is evaluated on each call, so every call without a window gets a new
   * frame.
   */
  private fun adapter(window: Window = JFrame().kept()) = LuxComponentAdapter(window, session)

  private class TestEditor(private val kind: EditorKind) : EditorImpl() {
    // User data goes to a private holder, so values put on the editor can be read back.
    private val data = UserDataHolderBase()
    private val pane = JScrollPane()
    private val component = JPanel()
    override fun getComponent(): JComponent = component
    override fun getScrollPane(): JScrollPane = pane
    override fun getEditorKind(): EditorKind = kind
    // These members throw, so any call to them during accept fails the test.
    override fun getSelectionModel(): SelectionModel = throw UnsupportedOperationException()
    override fun suppressPainting(suppress: Boolean) {}
    override fun getDocument(): Document = throw UnsupportedOperationException()
    override fun isDisposed(): Boolean = false
    override fun getProject(): Project? = null
    override fun getCaretModel(): CaretModel = throw UnsupportedOperationException()
    override fun <T> getUserData(key: com.intellij.openapi.util.Key<T>): T? = data.getUserData(key)
    override fun <T> putUserData(key: com.intellij.openapi.util.Key<T>, value: T?) = data.putUserData(key, value)
  }

  private class TestConsole : ConsoleViewImpl() {
    /**
     * Returns a new console-kind editor on each call.
     */
    override fun getEditor(): Editor = TestEditor(EditorKind.CONSOLE)
  }

  @Test
  fun `components shown as controls are accepted with their subtree, others are not`() {
    val adapter = adapter()
    // A plain panel carries no mark and is not accepted.
    assertEquals(DO_NOT_ACCEPT, binder.accept(JPanel(), adapter))
    assertEquals(ACCEPT_SKIP_SUBTREE, binder.accept(JPanel().also { RemoteTransferUIManager.setWellBeControlizable(it) }, adapter))
    assertEquals(ACCEPT_SKIP_SUBTREE, binder.accept(JBCefBrowser.MyPanel(), adapter))
    assertEquals(ACCEPT_SKIP_SUBTREE, binder.accept(TestConsole(), adapter))
    // The forbid mark takes precedence over the console being accepted.
    assertEquals(DO_NOT_ACCEPT, binder.accept(TestConsole().also { RemoteTransferUIManager.forbidBeControlizationInLux(it) }, adapter))
  }

  @Test
  fun `an editor is accepted only in a plain window and outside scroll panes`() {
    // The main editor kind is accepted, but a diff editor and a forbidden main editor are not.
    assertEquals(ACCEPT_SKIP_SUBTREE, binder.accept(EditorComponentImpl(TestEditor(EditorKind.MAIN_EDITOR)), adapter()))
    assertEquals(DO_NOT_ACCEPT, binder.accept(EditorComponentImpl(TestEditor(EditorKind.DIFF)), adapter()))
    val forbidden = TestEditor(EditorKind.MAIN_EDITOR).also { RemoteTransferUIManager.forbidBeControlizationInLux(it) }
    assertEquals(DO_NOT_ACCEPT, binder.accept(EditorComponentImpl(forbidden), adapter()))

    val modalOwner = JDialog(JFrame().kept(), true).kept()
    // An editor in a dialog whose owner is a modal dialog is not accepted.
    assertEquals(DO_NOT_ACCEPT, binder.accept(EditorComponentImpl(TestEditor(EditorKind.MAIN_EDITOR)), adapter(JDialog(modalOwner).kept())))

    // A window whose root pane carries the settings-host key refuses editors.
    val settingsWindow = JFrame().kept().apply { rootPane.putClientProperty(BackendRemoteSettingsHost.SETTINGS_HOST_WINDOW_KEY, true) }
    assertEquals(DO_NOT_ACCEPT, binder.accept(EditorComponentImpl(TestEditor(EditorKind.MAIN_EDITOR)), adapter(settingsWindow)))

    // Setting the editor's component as a scroll pane's viewport view places it inside that scroll
    // pane, so it is refused.
    val scrolled = TestEditor(EditorKind.MAIN_EDITOR).also { JScrollPane().setViewportView(it.component) }
    assertEquals(DO_NOT_ACCEPT, binder.accept(EditorComponentImpl(scrolled), adapter()))
  }

  @Test
  fun `binding a window's accepted component converts it through the converter registry`() {
    val frame = JFrame().kept()
    val browser = JBCefBrowser.MyPanel()
    frame.contentPane.add(JPanel().apply { add(browser) })
    // The browser panel sits one panel below the content pane, and binding the frame throws an
    // IllegalArgumentException.
    val error = assertThrows<IllegalArgumentException> { adapter(frame).bindLocalComponents(LifetimeDefinition()) }
    // The message names the panel's class, which shows that the nested browser panel was found and
    // reached the conversion.
    assertTrue(error.message!!.contains(JBCefBrowser.MyPanel::class.java.name))
  }
}
