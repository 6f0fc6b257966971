// Stand-in for the IDE host: how a tool window reaches a remote client.
package com.intellij.ui.viewModel.extraction;

public enum ToolWindowExtractorMode {
  DISABLE, MIRROR, PER_CLIENT, FALLBACK, PROJECTOR_INSTANCING, PROJECTOR_STEALING, UNSUPPORTED
}
