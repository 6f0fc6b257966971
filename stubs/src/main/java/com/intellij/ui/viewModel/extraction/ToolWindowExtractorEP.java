// Stand-in for the IDE host: the extension point that gives a tool window id its extractor mode.
package com.intellij.ui.viewModel.extraction;

import com.intellij.openapi.extensions.ExtensionPointName;

public class ToolWindowExtractorEP {
  public static final ExtensionPointName<ToolWindowExtractorEP> EP_NAME = new ExtensionPointName<>("com.intellij.toolWindowExtractor");

  public String id;
  public ToolWindowExtractorMode mode;

  public String getId() {
    return id;
  }

  public ToolWindowExtractorMode getMode() {
    return mode;
  }
}
