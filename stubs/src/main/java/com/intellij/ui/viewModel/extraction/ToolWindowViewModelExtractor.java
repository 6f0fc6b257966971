// Stand-in for the IDE host: an extension that decides the extractor mode of the tool windows it knows.
package com.intellij.ui.viewModel.extraction;

import com.intellij.openapi.client.ClientProjectSession;
import com.intellij.openapi.extensions.ExtensionPointName;

public interface ToolWindowViewModelExtractor {
  ExtensionPointName<ToolWindowViewModelExtractor> EP_NAME = new ExtensionPointName<>("com.intellij.toolWindowViewModelExtractor");

  boolean isApplicable(String toolWindowId, ClientProjectSession session);

  ToolWindowExtractorMode getMode();
}
