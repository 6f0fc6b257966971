/*
 * Sends a drag-and-drop action to the backend. When the backend's task succeeds, the whole pane is
 * reloaded from its root on the event thread. A fault is only logged and other results are
 * ignored.
 */
package com.jetbrains.thinclient.projectView.dnd

import com.intellij.openapi.diagnostic.logger
import com.jetbrains.codeWithMe.model.AbstractRdProjectViewDndAction
import com.jetbrains.rd.framework.RdTaskResult
import com.jetbrains.thinclient.projectView.ThinClientProjectViewPane

/** Asks the backend to run the drag-and-drop action, and refreshes the pane when it has. */
fun AbstractRdProjectViewDndAction.scheduleRunDndActionOnBackend(pane: ThinClientProjectViewPane) {
  val binding = pane.binding
  binding.model.runDndAction.start(binding.lifetime, this).result.advise(binding.lifetime) { result ->
    when (result) {
      is RdTaskResult.Success -> pane.model.runOrInvokeLater { pane.updateFromRoot() }
      is RdTaskResult.Fault -> logger<ThinClientProjectViewPane>().warn("The backend did not run $this", result.error)
      else -> {}
    }
  }
}
