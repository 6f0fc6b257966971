package com.jetbrains.rd.platform.codeWithMe.lang

import com.intellij.ide.plugins.IdeaPluginDescriptor
import com.intellij.openapi.application.ApplicationManager
import com.intellij.serviceContainer.ComponentManagerImpl

/**
 * Collects, on one side of a split IDE ([side]: the client FE or the backend BE), the modules of a language plug-in with
 * the extensions they register, and the mandatory extension points of a split language that the plug-in leaves empty
 * on this side. Extension points take part when they are declared with `<rdLanguageSplitExtensionPoint epName=""
 * whereItRuns="FE|BE|COMMON" severity="ERROR|WARNING" mandatory="true|false"/>` in a plug-in descriptor.
 */
class RdLanguageSplitHelper(private val side: ModuleType) {
  fun collectModulesInfo(descriptor: IdeaPluginDescriptor): ModulesInfo {
    val points = splitExtensionPoints()
    val modules = descriptor.contentModules.ifEmpty { listOf(descriptor) }
    val moduleInfos = modules.map { module ->
      val extensions = module.extensions.mapNotNull { (epName, implementations) ->
        val point = points[epName] ?: return@mapNotNull null
        ExtensionInfo(epName, point.whereItRuns, side in point.whereItRuns.allowedTypes, point.severity, implementations)
      }
      ModuleInfo(module.moduleName ?: descriptor.pluginId.idString, side, extensions)
    }
    val registered = modules.flatMap { it.extensions.keys }.toSet()
    val missing = points.values
      .filter { it.mandatory && side in it.whereItRuns.allowedTypes && it.epName !in registered }
      .map { ExtensionInfo(it.epName, it.whereItRuns, true, it.severity, emptyList()) }
    return ModulesInfo(moduleInfos, missing)
  }

  private class SplitExtensionPoint(val epName: String, val whereItRuns: WhereItRuns, val severity: Severity, val mandatory: Boolean)

  private fun splitExtensionPoints(): Map<String, SplitExtensionPoint> {
    val app = ApplicationManager.getApplication() as? ComponentManagerImpl ?: return emptyMap()
    return app.extensionArea.getAdapters(EP_NAME).associate { adapter ->
      val epName = adapter.getAttribute("epName")
      val whereItRuns = when (val where = adapter.getAttribute("whereItRuns") ?: "COMMON") {
        "FE" -> WhereItRuns.FRONTEND
        "BE" -> WhereItRuns.BACKEND
        "COMMON" -> WhereItRuns.COMMON
        else -> throw IllegalArgumentException("Unknown whereItRuns '$where' of $epName")
      }
      epName to SplitExtensionPoint(epName, whereItRuns, Severity.valueOf(adapter.getAttribute("severity") ?: "ERROR"),
                                    adapter.getAttribute("mandatory").toBoolean())
    }
  }

  companion object {
    const val EP_NAME: String = "com.intellij.rdLanguageSplitExtensionPoint"

    enum class ModuleType { FE, BE, COMMON }

    enum class Severity { ERROR, WARNING }

    /** The module types an extension point may be implemented in. */
    data class WhereItRuns(val allowedTypes: Set<ModuleType>) {
      companion object {
        val FRONTEND: WhereItRuns = WhereItRuns(setOf(ModuleType.FE, ModuleType.COMMON))
        val BACKEND: WhereItRuns = WhereItRuns(setOf(ModuleType.BE, ModuleType.COMMON))
        val COMMON: WhereItRuns = WhereItRuns(setOf(ModuleType.FE, ModuleType.BE, ModuleType.COMMON))
      }
    }

    /** An extension point as one module uses it; [isAllowed] tells whether it may be implemented where the module runs. */
    data class ExtensionInfo(
      val epName: String,
      val whereItRuns: WhereItRuns,
      val isAllowed: Boolean,
      val severity: Severity,
      val implementationList: List<String>,
    )

    data class ModuleInfo(val moduleName: String, val moduleType: ModuleType, val extensions: List<ExtensionInfo>)

    data class ModulesInfo(val modules: List<ModuleInfo>, val missingMandatoryExtensions: List<ExtensionInfo>)
  }
}
