package com.jetbrains.rdserver.toolWindow

import com.intellij.openapi.application.ApplicationManager
import com.intellij.openapi.client.ClientProjectSession
import com.intellij.openapi.wm.ToolWindowFactory
import com.intellij.serviceContainer.ComponentManagerImpl
import com.intellij.ui.viewModel.extraction.ToolWindowExtractorMode
import com.intellij.ui.viewModel.extraction.ToolWindowViewModelExtractor

private const val TOOL_WINDOW_EP = "com.intellij.toolWindow"

/** The first view-model extractor that knows the tool window [id] for this client. */
internal fun findViewModelExtractor(id: String, session: ClientProjectSession): ToolWindowViewModelExtractor? =
  ToolWindowViewModelExtractor.EP_NAME.findFirstSafe { it.isApplicable(id, session) }

/** The factory of the tool window registered under [id], created from its `factoryClass`. */
internal fun findToolWindowFactory(id: String): ToolWindowFactory? {
  val application = ApplicationManager.getApplication() as? ComponentManagerImpl ?: return null
  val adapter = application.extensionArea.getAdapters(TOOL_WINDOW_EP).firstOrNull { it.getAttribute("id") == id } ?: return null
  return application.instantiate(adapter.getAttribute("factoryClass")) as? ToolWindowFactory
}

internal fun ToolWindowExtractorMode.isUnsupported(): Boolean = this == ToolWindowExtractorMode.UNSUPPORTED
