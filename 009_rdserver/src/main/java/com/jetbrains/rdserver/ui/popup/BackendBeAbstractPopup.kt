package com.jetbrains.rdserver.ui.popup

import com.intellij.openapi.client.ClientAppSession
import com.intellij.openapi.rd.defineNestedLifetime
import com.intellij.openapi.ui.popup.JBPopup
import com.intellij.openapi.ui.popup.JBPopupListener
import com.intellij.openapi.ui.popup.LightweightWindowEvent
import com.intellij.openapi.util.Disposer
import com.jetbrains.rd.util.lifetime.LifetimeDefinition
import com.jetbrains.rdserver.toolWindow.BackendToolWindowHost
import com.jetbrains.rdserver.ui.popup.settings.BeListPopupContentProvider
import com.jetbrains.rdserver.ui.popup.settings.BePopupSettings
import java.awt.Component
import java.awt.Window
import javax.swing.JComponent
import javax.swing.SwingUtilities

/**
 * A popup the backend shows on the client of its settings' session: showing puts its model in the client's
 * popups; the client's choice goes to the content provider and closes it with OK, the client's cancel closes
 * it if the cancel callback agrees, and the client removing it closes it without a choice.
 */
class BackendBeAbstractPopup(
  private val settings: BePopupSettings,
  private var contentProvider: BeListPopupContentProvider<*>,
) : JBPopup {
  private val host = BackendPopupModelHost.getInstance(settings.session)
  private val id = host.nextPopupId()
  private var shownLifetime: LifetimeDefinition? = null
  private var disposed = false

  fun setPopupContentProvider(provider: BeListPopupContentProvider<*>) {
    contentProvider = provider
  }

  override fun getContent(): JComponent = contentProvider.component

  override fun show(owner: Component) {
    if (shownLifetime != null || disposed) return
    for (listener in settings.popupListeners) listener?.beforeShown(LightweightWindowEvent(this))
    val lifetime = host.defineNestedLifetime()
    shownLifetime = lifetime
    val provider = contentProvider
    val model = provider.createModel(settings.toBeModel())
    model.selection.change.advise(lifetime) { indices -> indices.firstOrNull()?.let(provider::select) }
    model.choose.advise(lifetime) { indices ->
      provider.choose(indices)
      close(true)
    }
    model.cancel.advise(lifetime) { cancel() }
    model.pin.advise(lifetime) { settings.pin(this) }
    host.popupShown(id, this)
    host.uiModel.bePopups[id] = model
    host.uiModel.bePopups.advise(lifetime) { event ->
      if (event.key == id && event.newValueOpt == null) close(false)
    }
  }

  override fun isVisible(): Boolean = shownLifetime != null

  override fun cancel() {
    if (settings.canCancel()) close(false)
  }

  /** Closes with the client's present selection as the choice. */
  override fun closeOk() {
    host.uiModel.bePopups[id]?.let { contentProvider.choose(it.selection.value) }
    close(true)
  }

  private fun close(ok: Boolean) {
    val lifetime = shownLifetime ?: return
    shownLifetime = null
    lifetime.terminate()
    host.popupClosed(id)
    host.uiModel.bePopups.remove(id)
    for (listener in settings.popupListeners) listener?.onClosed(LightweightWindowEvent(this, ok))
    Disposer.dispose(this)
  }

  override fun addListener(listener: JBPopupListener) {
    settings.popupListeners.add(listener)
  }

  override fun isDisposed(): Boolean = disposed

  override fun dispose() {
    disposed = true
    close(false)
  }

  companion object {
    /**
     * The action timestamps of the client request this thread serves, if any: a popup made while serving a
     * client's request is shown on that client.
     */
    fun getTimestamps(): Any? = BackendToolWindowHost.currentTimestamps()

    /** The backend window of the popup [id] shown on the client of [session], if it is shown and in a window. */
    fun getPopupWindow(id: Int, session: ClientAppSession): Window? =
      BackendPopupModelHost.getInstance(session).shownPopup(id)?.content?.let { SwingUtilities.getWindowAncestor(it) }
  }
}
