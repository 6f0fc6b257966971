// Stand-in for the IDE host: a tool window factory whose content is built from a view model, so each client gets its own.
package com.intellij.ui.viewModel.extraction;

import com.intellij.openapi.wm.ToolWindowFactory;

public interface ViewModelToolWindowFactory extends ToolWindowFactory {
}
