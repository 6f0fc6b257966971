/*
 * Lets one backend serve per-client tool windows beside the host's own. createToolWindow keeps
 * each client's BackendToolWindow and its BeToolWindow model by client id and tool window id. The
 * lookups and overrides resolve ClientId.current against that map and act on the client's model
 * state. When the current client has no such window, they fall back to the host's manager.
 */
package com.jetbrains.rdserver.toolWindow

import com.intellij.codeWithMe.ClientId
import com.intellij.openapi.client.ClientProjectSession
import com.intellij.openapi.project.Project
import com.intellij.openapi.util.Disposer
import com.intellij.openapi.wm.ToolWindow
import com.intellij.openapi.wm.impl.ToolWindowManagerImpl
import com.intellij.ui.viewModel.extraction.ToolWindowExtractorMode
import com.jetbrains.ide.model.uiautomation.BeToolWindow
import com.jetbrains.ide.model.uiautomation.BeToolWindowState
import com.jetbrains.rd.util.lifetime.Lifetime
import java.util.concurrent.ConcurrentHashMap

/**
 * The backend's tool window manager: besides the host's own tool windows it holds one [BackendToolWindow]
 * of each client for the tool windows that the mode provider gives each client on its own. The calls act
 * on the current client's tool window and reach that client's model.
 */
class BackendServerToolWindowManager(project: Project) : ToolWindowManagerImpl(project) {
  private class ClientToolWindow(val toolWindow: BackendToolWindow, val model: BeToolWindow)

  private val clientToolWindows = ConcurrentHashMap<ClientId, MutableMap<String, ClientToolWindow>>()

  fun createToolWindow(id: String, session: ClientProjectSession, model: BeToolWindow, lifetime: Lifetime): BackendToolWindow? {
    /**
     * Only PER_CLIENT mode gets a client window; for any other mode this returns null.
     */
    if (BackendToolWindowModeProvider.getBackendToolWindowMode(id, session) != ToolWindowExtractorMode.PER_CLIENT) return null

    val toolWindow = BackendToolWindow(id, session, model, findToolWindowFactory(id), lifetime)
    val entry = ClientToolWindow(toolWindow, model)
    val windows = clientToolWindows.computeIfAbsent(session.clientId) { ConcurrentHashMap() }
    windows[id] = entry
    /**
     * The conditional remove keeps an entry that has replaced this one under the same id.
     */
    lifetime.onTermination {
      windows.remove(id, entry)
      Disposer.dispose(toolWindow.disposable)
    }
    toolWindow.init()
    return toolWindow
  }

  /**
   * On a thread whose current client has no window with this id, this is null and callers fall
   * back to the host.
   */
  private fun current(id: String): ClientToolWindow? = clientToolWindows[ClientId.current]?.get(id)

  override fun getToolWindow(id: String): ToolWindow? = current(id)?.toolWindow ?: super.getToolWindow(id)

  fun getHostToolWindow(id: String): ToolWindow? = super.getToolWindow(id)

  fun isActiveToolWindow(id: String): Boolean = current(id)?.model?.state?.valueOrNull == BeToolWindowState.Active

  fun showToolWindow(id: String) {
    val state = current(id)?.model?.state ?: return
    // Showing does not lower an Active window to Visible.
    if (state.valueOrNull != BeToolWindowState.Active) state.set(BeToolWindowState.Visible)
  }

  fun hideToolWindow(id: String, hideSide: Boolean) {
    current(id)?.model?.state?.set(BeToolWindowState.Hidden)
  }

  override fun activateToolWindow(id: String, runnable: Runnable?, autoFocusContents: Boolean) {
    val entry = current(id) ?: return super.activateToolWindow(id, runnable, autoFocusContents)
    entry.model.state.set(BeToolWindowState.Active)
    // The runnable runs right after the state is set, without waiting for the client.
    runnable?.run()
  }

  override fun unregisterToolWindow(id: String) {
    // Removes the current client's window, hides it in the model and disposes it; without such a
    // window, the host's window is unregistered instead.
    val entry = clientToolWindows[ClientId.current]?.remove(id) ?: return super.unregisterToolWindow(id)
    entry.model.state.set(BeToolWindowState.Hidden)
    Disposer.dispose(entry.toolWindow.disposable)
  }
}
