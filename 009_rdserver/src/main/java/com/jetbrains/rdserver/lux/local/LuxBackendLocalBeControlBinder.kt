/*
 * Picks which Swing components in a Lux window are replaced by backend-converted controls, and
 * binds them. accept is checked per component and answers ACCEPT_SKIP_SUBTREE for well-convertible
 * components, allowed consoles, qualifying editors and JCEF browser panels. bind converts the
 * accepted component into a backend model tied to the given lifetime and turns off its local
 * painting for that same lifetime. It then returns the control together with a host component,
 * which is the scroll pane for editors.
 */
package com.jetbrains.rdserver.lux.local

import com.intellij.execution.console.LanguageConsoleImpl
import com.intellij.execution.impl.ConsoleViewImpl
import com.intellij.openapi.diagnostic.Logger
import com.intellij.openapi.editor.EditorKind
import com.intellij.openapi.editor.impl.EditorComponentImpl
import com.intellij.openapi.editor.impl.EditorImpl
import com.intellij.ui.RemoteTransferUIManager
import com.intellij.ui.jcef.JBCefBrowser
import com.jetbrains.rd.ide.model.LxLocalBeControl
import com.jetbrains.rd.platform.util.TreeTraverse
import com.jetbrains.rd.util.lifetime.Lifetime
import com.jetbrains.rdserver.lux.adapter.LuxComponentAdapter
import com.jetbrains.rdserver.options.BackendRemoteSettingsHost
import com.jetbrains.rdserver.ui.converters.BeConversionContext
import com.jetbrains.rdserver.ui.converters.TrackOptions
import com.jetbrains.rdserver.ui.converters.toBeModel
import java.awt.Component
import java.awt.Dialog
import java.awt.Window
import javax.swing.JComponent
import javax.swing.JScrollPane
import javax.swing.RootPaneContainer

@Suppress("UnstableApiUsage")
class LuxBackendLocalBeControlBinder : LuxBackendLocalBinder {
  /**
   * Branches are tried in order, so a component that RemoteTransferUIManager already calls
   * well-convertible is accepted before the type-specific checks run.
   */
  override fun accept(component: JComponent, adapter: LuxComponentAdapter): LuxBackendLocalBinder.AcceptBehavior = when {
    RemoteTransferUIManager.isWellBeControlizable(component) ->
      LuxBackendLocalBinder.AcceptBehavior.ACCEPT_SKIP_SUBTREE

    component is ConsoleViewImpl && shouldAcceptComponent(component) ->
      LuxBackendLocalBinder.AcceptBehavior.ACCEPT_SKIP_SUBTREE

    component is EditorComponentImpl && shouldAcceptEditor(component, adapter) ->
      LuxBackendLocalBinder.AcceptBehavior.ACCEPT_SKIP_SUBTREE

    component is JBCefBrowser.MyPanel ->
      LuxBackendLocalBinder.AcceptBehavior.ACCEPT_SKIP_SUBTREE

    else ->
      LuxBackendLocalBinder.AcceptBehavior.DO_NOT_ACCEPT
  }

  /**
   * Returns null only when the adapter has no session, because the conversion needs that session
   * in its TrackOptions.
   */
  override fun bind(
    lifetime: Lifetime,
    component: JComponent,
    adapter: LuxComponentAdapter
  ): LuxBackendLocalBinder.BindingInfo? {
    val session = adapter.session
    if (session == null) {
      logger.error(E("6", -924436710 + 53796, -924305640 - 57575) + adapter)
      return null
    }
    val beLocalComponent = component.toBeModel(
      TrackOptions(session, conversionContext = BeConversionContext.LUX),
      lifetime
    )
    // Painting is suppressed only after conversion, with the same lifetime, so local painting
    // comes back when the binding ends.
    suppressPainting(component, lifetime)
    val hostComponent = getHostComponent(component)
    return LuxBackendLocalBinder.BindingInfo(LxLocalBeControl(beLocalComponent), hostComponent)
  }

  private fun suppressPainting(component: JComponent, lifetime: Lifetime) {
    when (component) {
      is EditorComponentImpl -> suppressEditorPainting(component.editor, lifetime)
      is LanguageConsoleImpl -> {
        // Both the output editor and the input editor of a language console are silenced. The
        // casts assume EditorImpl and throw otherwise.
        suppressEditorPainting(component.editor as EditorImpl, lifetime)
        suppressEditorPainting(component.consoleEditor as EditorImpl, lifetime)
      }
      is ConsoleViewImpl -> suppressEditorPainting(component.editor as EditorImpl, lifetime)
      is JBCefBrowser.MyPanel -> Unit
      else -> {
        // Other component types are not suppressed. The code only warns when they are not marked
        // as quickly painted.
        if (!RemoteTransferUIManager.isPaintedQuickly(component)) {
          logger.warn(E("e", 296218200 - 2720, 296218200 - 23063) + component)
        }
      }
    }
  }

  private fun suppressEditorPainting(editor: EditorImpl, lifetime: Lifetime) {
    // The suppression is applied only if the lifetime is still alive, and it is undone when the
    // lifetime terminates.
    lifetime.bracketIfAlive({ editor.suppressPainting(true) }, { editor.suppressPainting(false) })
  }

  /**
   * For editors the scroll pane hosts the control, so the surrounding viewport is covered and not
   * only the inner editor component.
   */
  private fun getHostComponent(component: JComponent): JComponent = when {
    component is EditorComponentImpl -> component.editor.scrollPane
    else -> component
  }

  private fun shouldAcceptComponent(component: JComponent): Boolean {
    return !RemoteTransferUIManager.isBeControlizationForbiddenInLux(component)
  }

  /**
   * An editor is rejected if any check matches, in order: forbidden for Lux, a diff editor, in a
   * settings host window, in a modal chain, or below a scroll pane.
   */
  private fun shouldAcceptEditor(component: EditorComponentImpl, adapter: LuxComponentAdapter): Boolean = when {
    RemoteTransferUIManager.isBeControlizationForbiddenInLux(component.editor) -> false
    component.editor.editorKind == EditorKind.DIFF -> false
    (adapter.window as? RootPaneContainer)
      ?.rootPane
      ?.getClientProperty(BackendRemoteSettingsHost.SETTINGS_HOST_WINDOW_KEY) == true -> false

    adapter.window.isWindowOrItsAncestorModal()-> false
    isInsideScrollPane(component.editor.component) -> false
    else -> true
  }

  /**
   * Walks the owner chain upward. For example, a non-modal window owned by a modal dialog yields
   * true, and a window with no owner yields false.
   */
  private fun Window.isWindowOrItsAncestorModal():Boolean{
    return when {
      this is Dialog && this.isModal -> true
      else -> this.owner?.isWindowOrItsAncestorModal() ?: false
    }
  }

  /**
   * Looks for any JScrollPane on the path found by following parent links to the root.
   */
  @Suppress("SameParameterValue")
  private fun isInsideScrollPane(component: Component): Boolean =
    TreeTraverse.pathToRoot(component) { it.parent }
      .any { it is JScrollPane }

  companion object {
    private val logger: Logger = Logger.getInstance(
        LuxBackendLocalBeControlBinder::class.java
    )
  }
}
