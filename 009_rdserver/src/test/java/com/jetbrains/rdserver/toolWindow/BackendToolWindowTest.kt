/*
 * Checks BackendToolWindow against a guest session's BeToolWindow model. Its anchor, title and
 * visibility follow the model, and its ToolWindowFactory runs lazily. The project is a ProjectImpl
 * with BackendServerToolWindowManager registered as its ToolWindowManager. Each window is bound to
 * a lifetime that tearDown terminates after every test.
 */
package com.jetbrains.rdserver.toolWindow

import com.intellij.codeWithMe.ClientId
import com.intellij.openapi.client.ClientAppSessionImpl
import com.intellij.openapi.client.ClientProjectSessionImpl
import com.intellij.openapi.client.ClientType
import com.intellij.openapi.project.Project
import com.intellij.openapi.project.impl.ProjectImpl
import com.intellij.openapi.wm.ToolWindow
import com.intellij.openapi.wm.ToolWindowAnchor
import com.intellij.openapi.wm.ToolWindowFactory
import com.intellij.openapi.wm.ToolWindowManager
import com.jetbrains.ide.model.uiautomation.BeLabel
import com.jetbrains.ide.model.uiautomation.BeToolWindow
import com.jetbrains.ide.model.uiautomation.BeToolWindowPosition
import com.jetbrains.ide.model.uiautomation.BeToolWindowState
import com.jetbrains.rd.util.lifetime.LifetimeDefinition
import com.jetbrains.rd.util.reactive.Property
import org.junit.jupiter.api.AfterEach
import org.junit.jupiter.api.Assertions.assertEquals
import org.junit.jupiter.api.Assertions.assertFalse
import org.junit.jupiter.api.Assertions.assertNotNull
import org.junit.jupiter.api.Assertions.assertNull
import org.junit.jupiter.api.Assertions.assertSame
import org.junit.jupiter.api.Assertions.assertTrue
import org.junit.jupiter.api.Test
import java.awt.Component
import java.awt.Graphics
import java.nio.file.Path
import javax.swing.Icon

class BackendToolWindowTest {
  private val lifetime = LifetimeDefinition()
  private val project = ProjectImpl(Path.of(".")).apply {
    registerServiceInstance(ToolWindowManager::class.java, BackendServerToolWindowManager(this))
  }
  private val session = ClientProjectSessionImpl(ClientAppSessionImpl(ClientId("guest"), ClientType.GUEST, "guest"), project)
  private val model = BeToolWindow(BeLabel(Property("Terminal")), BeToolWindowPosition.Bottom)

  /**
   * Counts its calls, so the tests can check that init and content creation each happen once and
   * never inside withTimestamps.
   */
  private class RecordingFactory : ToolWindowFactory {
    var initialized = 0
    var contentsCreated = 0

    override fun init(toolWindow: ToolWindow) {
      initialized++
    }

    override fun createToolWindowContent(project: Project, toolWindow: ToolWindow) {
      contentsCreated++
    }
  }

  private object SomeIcon : Icon {
    override fun paintIcon(c: Component?, g: Graphics?, x: Int, y: Int) {}
    override fun getIconWidth() = 16
    override fun getIconHeight() = 16
  }

  @AfterEach
  fun tearDown() {
    lifetime.terminate()
  }

  @Test
  fun `the window reads its place, title and visibility from the client's model`() {
    val toolWindow = BackendToolWindow("Terminal", session, model, null, lifetime.lifetime)

    assertEquals(ToolWindowAnchor.BOTTOM, toolWindow.anchor)
    assertEquals("Terminal", toolWindow.stripeTitle)
    // The window stays hidden until the model's state is set to Visible, and it follows each later
    // change of that state.
    assertFalse(toolWindow.isVisible)
    model.state.set(BeToolWindowState.Visible)
    assertTrue(toolWindow.isVisible)
    model.state.set(BeToolWindowState.Hidden)
    assertFalse(toolWindow.isVisible)
  }

  @Test
  fun `the factory fills the window once, and not while a client request's timestamps are current`() {
    val factory = RecordingFactory()
    val toolWindow = BackendToolWindow("Terminal", session, model, factory, lifetime.lifetime)

    // While a request's timestamps are current, init, contentManager and setIcon must not run the
    // factory. contentManagerIfCreated is non-null here, and the icon set is not kept, so icon
    // stays null.
    BackendToolWindowHost.withTimestamps(Any()) {
      toolWindow.init()
      assertNotNull(toolWindow.contentManagerIfCreated)
      toolWindow.contentManager
      toolWindow.setIcon(SomeIcon)
      assertNull(toolWindow.icon)
    }
    assertEquals(0, factory.initialized)
    assertEquals(0, factory.contentsCreated)

    // Outside timestamps the factory runs, but two init calls and two contentManager reads still
    // give one init and one content creation. The content manager is created by the first read,
    // not by init: contentManagerIfCreated is still null right after init.
    toolWindow.init()
    toolWindow.init()
    assertNull(toolWindow.contentManagerIfCreated)
    val contentManager = toolWindow.contentManager
    toolWindow.contentManager
    assertEquals(1, factory.initialized)
    assertEquals(1, factory.contentsCreated)
    assertSame(contentManager, toolWindow.contentManagerIfCreated)

    // Now the icon is kept, and its model takes the icon's 16-pixel width.
    toolWindow.setIcon(SomeIcon)
    assertSame(SomeIcon, toolWindow.icon)
    assertEquals(16, toolWindow.getIconModel()?.width)
  }
}
