package com.intellij.platform.split.connection.controlCenterTab

import com.intellij.openapi.client.currentSession
import com.intellij.openapi.project.Project
import com.intellij.platform.split.connection.controlCenterTab.state.ConnectionConfigurationWidgetState
import com.intellij.platform.split.connection.transport.wire.storage.WireStorage
import com.intellij.util.application
import com.jetbrains.rd.util.lifetime.Lifetime
import com.jetbrains.rd.util.reactive.IPropertyView
import com.jetbrains.rd.util.reactive.Property

/** The connection tab over this process's wires (the registered extension). */
class ConnectionConfigWidgetTab : ConnectionConfigInternalWidgetTab() {
  override fun getModel(lifetime: Lifetime, project: Project): ConnectionConfigInternalWidgetModel =
    ConnectionConfigWidgetModel(lifetime, project)

  override fun dropTransport(project: Project) {
    WireStorage.getInstance().getEntry(application.currentSession.clientId)?.dropTransport()
  }

  override fun dropWire(project: Project) {
    WireStorage.getInstance().getEntry(application.currentSession.clientId)?.dropWire()
  }
}

/**
 * The tab's model over [WireStorage] and the service's state. Its members are computed, not fields:
 * the base class reads them while it is constructed, before this class's fields would be set.
 */
class ConnectionConfigWidgetModel(lifetime: Lifetime, project: Project) : ConnectionConfigInternalWidgetModel(lifetime, project) {
  override val componentState: ConnectionConfigurationWidgetState
    get() = ConnectionConfigurationWidgetService.getInstance().state

  override val wireStorage: WireStorage
    get() = WireStorage.getInstance()

  override fun getUiPings(project: Project): IPropertyView<Int> = currentSession()?.uiPing ?: Property(0)

  override fun getDirectPings(project: Project): IPropertyView<Int> = currentSession()?.directPing ?: Property(0)

  private fun currentSession(): WireStorage.Session? = wireStorage.getSession(application.currentSession.clientId)
}
