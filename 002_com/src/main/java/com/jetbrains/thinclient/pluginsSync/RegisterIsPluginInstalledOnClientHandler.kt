/*
 * Decides from a plugin id string whether the client should treat that plugin as installed,
 * combining two separate checks.
 */
package com.jetbrains.thinclient.pluginsSync

import com.intellij.ide.plugins.InstalledPluginsState
import com.intellij.ide.plugins.PluginManagerCore
import com.intellij.openapi.extensions.PluginId
import com.jetbrains.rd.util.lifetime.Lifetime

internal class RegisterIsPluginInstalledOnClientHandler {
    suspend operator fun invoke(lifetime: Lifetime, pluginIdString: String): Boolean {
        val pluginId = PluginId.getId(pluginIdString)

        // True when the installed-plugins state records this id as installed.
        val isInstalledAndHasBeenUpdated = InstalledPluginsState.getInstance().wasInstalled(pluginId)
        // Installed, but not yet recorded among the already checked plugins
        val isWasInstalled = PluginManagerCore.isPluginInstalled(pluginId) && !ThinClientLanguagePluginsSyncManager.alreadyCheckedPlugins.contains(pluginId)
        // Either check alone is enough to report true.
        return isInstalledAndHasBeenUpdated || isWasInstalled
    }
}
