/*
 * Asks the backend to uninstall one plugin through the manager's sync call, suspending until it
 * replies.
 */
package com.jetbrains.thinclient.pluginsSync

import com.intellij.openapi.extensions.PluginId
import com.intellij.openapi.rd.util.ProgressCoroutineScope

internal class UninstallSuccessfullyUninstalledHandler(
    private val manager: ThinClientLanguagePluginsSyncManager,
    private val pluginId: PluginId,
) {
    suspend operator fun invoke(scope: ProgressCoroutineScope): Boolean {
        // The plugin id goes over as its plain id string, and the backend's Boolean reply is
        // returned unchanged.
        return manager.pluginSync.uninstallOnBackend.startSuspending(pluginId.idString)
    }
}
