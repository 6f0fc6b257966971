/*
 * Runs the backend's console filter host end to end. The setup is a fresh application with two
 * registered filter extensions, a project, a controller app session and a project session bound to
 * a Solution, through which the test calls the filter model. ConsoleFilters links Name.kt:N
 * references and highlights ERROR and WARN, while StackTraceFilter highlights the first "at" of a
 * line. applyFilter sends text and a filter kind and gets back highlighter and hyperlink models
 * with whole-text offsets. navigate sends a link model back so that its HyperlinkInfo runs.
 * startSession has to run before either call, since the host is set up with the session's services
 * and binds on the event thread.
 */
package com.jetbrains.rdserver.filters

import com.intellij.codeWithMe.ClientId
import com.intellij.execution.filters.ConsoleFilterProvider
import com.intellij.execution.filters.Filter
import com.intellij.execution.filters.HyperlinkInfo
import com.intellij.idea.Main
import com.intellij.openapi.application.ApplicationManager
import com.intellij.openapi.client.ClientSessionsManager
import com.intellij.openapi.client.ClientType
import com.intellij.openapi.editor.colors.CodeInsightColors
import com.intellij.openapi.editor.colors.EditorColorsManager
import com.intellij.openapi.editor.colors.TextAttributesKey
import com.intellij.openapi.editor.markup.TextAttributes
import com.intellij.openapi.project.Project
import com.intellij.openapi.project.ProjectManager
import com.intellij.openapi.util.Disposer
import com.jetbrains.rd.ide.model.FilterContext
import com.jetbrains.rd.ide.model.FilterHighlighterModel
import com.jetbrains.rd.ide.model.FilterHighlighterModelBase
import com.jetbrains.rd.ide.model.FilterHyperlinkModel
import com.jetbrains.rd.ide.model.FilterKind
import com.jetbrains.rd.ide.model.FilterNavigationContext
import com.jetbrains.rd.ide.model.Solution
import com.jetbrains.rd.ide.model.TextAttributesKeyModel
import com.jetbrains.rd.ide.model.filterProviderModel
import com.jetbrains.rdserver.core.RemoteAppSessionImpl
import com.jetbrains.rdserver.core.protocol
import com.jetbrains.rd.framework.Protocol
import com.jetbrains.rd.platform.protocol.EdtScheduler
import com.jetbrains.rd.util.lifetime.Lifetime
import com.jetbrains.rdserver.core.RemoteProjectSessionImpl
import kotlinx.coroutines.runBlocking
import org.junit.jupiter.api.AfterEach
import org.junit.jupiter.api.Assertions.assertEquals
import org.junit.jupiter.api.Test
import java.awt.Color
import java.nio.file.Files
import java.util.concurrent.CompletableFuture
import java.util.concurrent.TimeUnit
import javax.swing.SwingUtilities

/** A remote client asks the backend to run the project's console filters over console text, and follows a link found. */
class BackendConsoleFilterHostTest {
  companion object {
    /**
     * Registered in the global colour scheme with ERROR_ATTRIBUTES, so highlights using those
     * attributes can be reported under this key.
     */
    val ERROR_KEY: TextAttributesKey = TextAttributesKey.createTextAttributesKey("TEST_CONSOLE_ERROR")
    val ERROR_ATTRIBUTES = TextAttributes(Color.RED, null, 1)
    /**
     * Completed with the matched link text when a link is followed. It sits in the companion
     * because the filter is built by the extension system and has no other way back to the test.
     */
    val followed = CompletableFuture<String>()
  }

  /** Links "Name.kt:N" and highlights the word ERROR (with attributes of a known key) and the word WARN (unknown attributes). */
  class ConsoleFilters : ConsoleFilterProvider {
    override fun getDefaultFilters(project: Project): Array<Filter> = arrayOf(Filter { line, entireLength ->
      val lineStart = entireLength - line.length
      val items = mutableListOf<Filter.ResultItem>()
      Regex("\\w+\\.kt:\\d+").findAll(line).forEach { match ->
        val link = HyperlinkInfo { followed.complete(match.value) }
        // Regex ranges are inclusive, hence the +1 for an exclusive end. Main.kt:12 at line index
        // 9 maps to 23..33.
        items += Filter.ResultItem(lineStart + match.range.first, lineStart + match.range.last + 1, link, null, null)
      }
      Regex("ERROR").findAll(line).forEach {
        items += Filter.ResultItem(lineStart + it.range.first, lineStart + it.range.last + 1, null, ERROR_ATTRIBUTES, null)
      }
      Regex("WARN").findAll(line).forEach {
        // These attributes match no key in the scheme, which the dropped-highlight test relies on.
        items += Filter.ResultItem(lineStart + it.range.first, lineStart + it.range.last + 1, null, TextAttributes(Color.BLUE, null, 0), null)
      }
      // With no matches the filter returns null, meaning no result for this line.
      if (items.isEmpty()) null else Filter.Result(items)
    })
  }

  /** A stack-trace filter: highlights "at " frames. */
  class StackTraceFilter : Filter {
    override fun applyFilter(line: String, entireLength: Int): Filter.Result? {
      val index = line.indexOf("at ")
      if (index < 0) return null
      // Only the first occurrence is used, and the highlight spans the two letters of "at", not
      // the space.
      val start = entireLength - line.length + index
      return Filter.Result(listOf(Filter.ResultItem(start, start + 2, null, ERROR_ATTRIBUTES, null)))
    }
  }

  private val application = Main.createApplication().apply {
    // Both filter classes are registered by class name, so the extension system builds them and
    // they need no-argument constructors.
    extensionArea.registerExtension("com.intellij.consoleFilterProvider", mapOf("implementation" to ConsoleFilters::class.java.name))
    extensionArea.registerExtension("com.intellij.analyzeStacktraceFilter", mapOf("implementation" to StackTraceFilter::class.java.name))
    EditorColorsManager.getInstance().globalScheme.setAttributes(ERROR_KEY, ERROR_ATTRIBUTES)
  }
  private val project = ProjectManager.getInstance().openProject(Files.createTempDirectory("console-project"))
  private val appSession = RemoteAppSessionImpl(ClientId("console-client"), ClientType.CONTROLLER, "client").apply {
    protocol = Protocol("console-client", EdtScheduler, Lifetime.eternal)
  }
  private val solution = Solution("console-project")

  /** The client's session with the project starts as the session starter does it: its services are preloaded. */
  private fun startSession() {
    ClientSessionsManager.addAppSession(appSession)
    // The test reaches the host through this same Solution object.
    val session = RemoteProjectSessionImpl(appSession, project).also { it.solution = solution }
    ClientSessionsManager.addProjectSession(session)
    runBlocking { session.preloadServices(this) }
    SwingUtilities.invokeAndWait {} // the host binds the model on the event thread
  }

  @AfterEach
  fun tearDown() {
    ClientSessionsManager.removeAppSession(appSession)
    // The project is disposed before the application.
    Disposer.dispose(project)
    Disposer.dispose(application)
    ApplicationManager.setApplication(null)
  }

  private fun applyFilter(text: String, kind: FilterKind): List<FilterHighlighterModelBase> =
    runBlocking { solution.filterProviderModel.applyFilter.startSuspending(FilterContext(text, kind)) }

  private fun ranges(models: List<FilterHighlighterModelBase>) = models.map { it.startOffset to it.endOffset }

  @Test
  fun `the project's console filters give the highlight and hyperlink ranges of the text, and a link is followed`() {
    startSession()
    val text = "build started\nERROR in Main.kt:12\n"

    val models = applyFilter(text, FilterKind.Console)

    // Results keep the filter's item order, link before ERROR, and carry whole-text offsets: ERROR
    // at 14..19 and Main.kt:12 at 23..33.
    assertEquals(listOf(23 to 33, 14 to 19), ranges(models))
    val link = models[0] as FilterHyperlinkModel
    // The hyperlink reports the standard hyperlink key rather than attributes of its own.
    assertEquals(TextAttributesKeyModel(CodeInsightColors.HYPERLINK_ATTRIBUTES.externalName), link.attributesKey)
    // ERROR's attributes were mapped back to ERROR_KEY through the scheme.
    assertEquals(TextAttributesKeyModel(ERROR_KEY.externalName), (models[1] as FilterHighlighterModel).attributesKey)
    // Each model gets its own id.
    assertEquals(2, models.map { it.id }.distinct().size)

    solution.filterProviderModel.navigate.fire(FilterNavigationContext(text, FilterKind.Console, link))
    // The timeout makes a navigation that never happens fail the test instead of hanging it.
    assertEquals("Main.kt:12", followed.get(10, TimeUnit.SECONDS))
  }

  @Test
  fun `the filter kind picks the stack-trace or the console filters, and a highlight of unknown attributes is dropped`() {
    startSession()
    val text = "WARN at Main.kt:3"

    // With the Console kind, WARN's unknown attributes are dropped and the stack-trace filter does
    // not run, which leaves only the link Main.kt:3 at 8..17.
    assertEquals(listOf(8 to 17), ranges(applyFilter(text, FilterKind.Console)))
    // With the StackTrace kind, only the "at" at index 5 is highlighted, giving 5..7.
    assertEquals(listOf(5 to 7), ranges(applyFilter(text, FilterKind.StackTrace)))
    // With All, the stack-trace results come first, then the console ones.
    assertEquals(listOf(5 to 7, 8 to 17), ranges(applyFilter(text, FilterKind.All)))
  }
}
