// Stand-in for the rd protocol models of the IDE host: syncing language plug-ins between the frontend and the backend by plug-in id.
package com.jetbrains.rd.ide.model

import com.jetbrains.rd.framework.IProtocol
import com.jetbrains.rd.framework.impl.RdCall

class LanguagePluginSyncModel {
  val installOnBackend: RdCall<String, Boolean> = RdCall()
  val uninstallOnBackend: RdCall<String, Boolean> = RdCall()
  val isPluginInstalledOnClient: RdCall<String, Boolean> = RdCall()
}

val IProtocol.languagePluginSyncModel: LanguagePluginSyncModel
  get() = getOrCreateExtension(LanguagePluginSyncModel::class.java) { LanguagePluginSyncModel() }
