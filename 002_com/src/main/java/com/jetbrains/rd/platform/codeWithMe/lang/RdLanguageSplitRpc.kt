package com.jetbrains.rd.platform.codeWithMe.lang

import com.intellij.ide.plugins.PluginManagerCore
import com.intellij.openapi.components.service
import com.intellij.openapi.extensions.PluginId
import com.jetbrains.rd.platform.codeWithMe.lang.RdLanguageSplitHelper.Companion.ModuleType
import com.jetbrains.rd.platform.codeWithMe.lang.RdLanguageSplitHelper.Companion.ModulesInfo

/** The backend's half of the split language report: its modules and missing extensions of a plug-in, by plug-in id. */
class RdLanguageSplitRpc {
  suspend fun getModulesInfo(pluginId: String): ModulesInfo {
    val descriptor = PluginManagerCore.getPlugin(PluginId.getId(pluginId))
                     ?: throw IllegalArgumentException("No plug-in $pluginId on the backend")
    return RdLanguageSplitHelper(ModuleType.BE).collectModulesInfo(descriptor)
  }

  companion object {
    fun getInstance(): RdLanguageSplitRpc = service()
  }
}
