/*
 * Tests the backend RPC that reports, for one plug-in id, which of its extensions sit on split
 * extension points and which mandatory split points it leaves unfilled. Building the test instance
 * creates an application, registers four split points with the side each runs on, and adds a
 * descriptor for test.language with three extensions. Each test calls getModulesInfo inside
 * runBlocking. tearDown disposes the application and clears the global one, so the next instance's
 * initializer starts from scratch.
 */
package com.jetbrains.rd.platform.codeWithMe.lang

import com.intellij.idea.Main
import com.intellij.ide.plugins.IdeaPluginDescriptorImpl
import com.intellij.ide.plugins.PluginManagerCore
import com.intellij.openapi.extensions.PluginId
import com.intellij.openapi.util.Disposer
import com.intellij.openapi.application.ApplicationManager
import com.jetbrains.rd.platform.codeWithMe.lang.RdLanguageSplitHelper.Companion.ExtensionInfo
import com.jetbrains.rd.platform.codeWithMe.lang.RdLanguageSplitHelper.Companion.ModuleType
import com.jetbrains.rd.platform.codeWithMe.lang.RdLanguageSplitHelper.Companion.Severity
import com.jetbrains.rd.platform.codeWithMe.lang.RdLanguageSplitHelper.Companion.WhereItRuns
import kotlinx.coroutines.runBlocking
import org.junit.jupiter.api.AfterEach
import org.junit.jupiter.api.Assertions.assertEquals
import org.junit.jupiter.api.Test
import org.junit.jupiter.api.assertThrows

/** The backend's half of a split language plug-in's report, through the registered RPC service. */
class RdLanguageSplitRpcTest {
  private val application = Main.createApplication().also { app ->
    fun point(ep: String, where: String, mandatory: Boolean) =
      app.extensionArea.registerExtension(RdLanguageSplitHelper.EP_NAME,
                                          mapOf("epName" to ep, "whereItRuns" to where, "mandatory" to mandatory.toString()))
    // Of these four points the plug-in fills only the highlighter and editorHints, which leaves
    // parser and formatter as the expected missing mandatory ones.
    point("lang.highlighter", "BE", true)
    point("lang.parser", "COMMON", true)
    point("lang.formatter", "BE", true)
    point("lang.editorHints", "FE", true)
    // other.point is not registered as a split point, so it is expected not to appear among the
    // module's extensions.
    PluginManagerCore.addPlugin(IdeaPluginDescriptorImpl(PluginId.getId("test.language"), mapOf(
      "lang.highlighter" to listOf("test.Highlighter"),
      "lang.editorHints" to listOf("test.Hints"),
      "other.point" to listOf("test.Other"),
    )))
  }

  @AfterEach
  fun tearDown() {
    Disposer.dispose(application)
    ApplicationManager.setApplication(null)
  }

  @Test
  fun `backend reports the plug-in's split extensions and its missing mandatory ones on the backend`() {
    val info = runBlocking { RdLanguageSplitRpc.getInstance().getModulesInfo("test.language") }

    val module = info.modules.single()
    assertEquals("test.language" to ModuleType.BE, module.moduleName to module.moduleType)
    // Comparing as sets means the order in which the extensions are reported does not matter.
    assertEquals(setOf(
      ExtensionInfo("lang.highlighter", WhereItRuns.BACKEND, true, Severity.ERROR, listOf("test.Highlighter")),
      ExtensionInfo("lang.editorHints", WhereItRuns.FRONTEND, false, Severity.ERROR, listOf("test.Hints")),
    ), module.extensions.toSet())
    // Comparing as a list also fixes the order: parser before formatter, the same order as the
    // point calls above.
    assertEquals(listOf("lang.parser", "lang.formatter"), info.missingMandatoryExtensions.map { it.epName })
  }

  @Test
  fun `an unknown plug-in is refused`() {
    // An id with no added descriptor is expected to throw IllegalArgumentException from the
    // suspend call, rethrown through runBlocking.
    assertThrows<IllegalArgumentException> { runBlocking { RdLanguageSplitRpc.getInstance().getModulesInfo("no.such.plugin") } }
  }
}
