package com.jetbrains.thinclient.pluginsSync

import com.intellij.openapi.client.ClientAppSession
import com.intellij.openapi.components.service
import com.intellij.openapi.extensions.PluginId
import com.intellij.openapi.rd.util.ProgressCoroutineScope
import com.intellij.openapi.rd.util.setSuspendPreserveClientId
import com.jetbrains.rd.ide.model.LanguagePluginSyncModel
import com.jetbrains.rd.ide.model.languagePluginSyncModel
import com.jetbrains.rdclient.client.protocol
import kotlinx.coroutines.CoroutineScope
import java.util.concurrent.ConcurrentHashMap

/**
 * Keeps the backend's language plug-ins in step with the frontend's: a plug-in installed or uninstalled on
 * the frontend is installed or uninstalled on the backend, and the backend may ask whether the frontend has one.
 */
class ThinClientLanguagePluginsSyncManager(session: ClientAppSession, private val scope: CoroutineScope) {
  val pluginSync: LanguagePluginSyncModel = session.protocol.languagePluginSyncModel

  init {
    pluginSync.isPluginInstalledOnClient.setSuspendPreserveClientId { lifetime, id -> RegisterIsPluginInstalledOnClientHandler()(lifetime, id) }
  }

  suspend fun pluginInstalled(pluginId: PluginId): Boolean {
    val installed = InstallSuccessfullyInstalledHandler(this, pluginId)(ProgressCoroutineScope(scope))
    if (installed) alreadyCheckedPlugins.add(pluginId)
    return installed
  }

  suspend fun pluginUninstalled(pluginId: PluginId): Boolean {
    val uninstalled = UninstallSuccessfullyUninstalledHandler(this, pluginId)(ProgressCoroutineScope(scope))
    if (uninstalled) alreadyCheckedPlugins.remove(pluginId)
    return uninstalled
  }

  companion object {
    /** The plug-ins already synchronised with the backend. */
    val alreadyCheckedPlugins: MutableSet<PluginId> = ConcurrentHashMap.newKeySet()

    fun getInstance(session: ClientAppSession): ThinClientLanguagePluginsSyncManager = session.service()
  }
}
