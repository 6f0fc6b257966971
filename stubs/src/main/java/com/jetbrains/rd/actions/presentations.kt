// Stand-in for the IDE host's remote-development layer: an action's presentation as the client's model.
package com.jetbrains.rd.actions

import com.intellij.openapi.actionSystem.AnAction
import com.intellij.openapi.actionSystem.Presentation
import com.jetbrains.rd.ide.model.PresentationModel

/** The presentation's model; the action's template text stands in for a missing text. */
fun Presentation.toModel(action: AnAction): PresentationModel =
  PresentationModel(text ?: action.templateText, description, isEnabled, isVisible)
