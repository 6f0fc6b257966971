package com.jetbrains.thinclient.projectView

import com.intellij.ide.projectView.ProjectView
import com.intellij.openapi.project.Project
import com.jetbrains.codeWithMe.model.projectViewModel
import com.jetbrains.rd.framework.IProtocol
import com.jetbrains.rd.util.lifetime.Lifetime

/** Shows the backend's project view panes in the client's project view (a project service of the client). */
class ThinClientProjectViewPaneFactory(private val project: Project) {
  /** Adds a pane for each pane model the backend puts on the protocol, as long as the model and [lifetime] last. */
  fun bind(lifetime: Lifetime, protocol: IProtocol) {
    protocol.projectViewModel.panes.view(lifetime) { paneLifetime, _, model ->
      val pane = createPane(ThinClientProjectViewPaneBinding(project, paneLifetime, model))
      ProjectView.getInstance(project).addProjectPane(pane)
      paneLifetime.onTermination { ProjectView.getInstance(project).removeProjectPane(pane) }
    }
  }

  /** A pane that selects what the backend selects. */
  fun createPane(binding: ThinClientProjectViewPaneBinding): ThinClientProjectViewPane {
    val pane = ThinClientProjectViewPane(binding)
    binding.model.selection.advise(binding.lifetime) { ids ->
      val id = ids.singleOrNull() ?: return@advise
      pane.model.runOrInvokeLater { pane.select(id, false) }
    }
    return pane
  }
}
