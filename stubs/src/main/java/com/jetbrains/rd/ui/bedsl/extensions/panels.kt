// Stand-in for the IDE host's BeDSL (the UI model its remote clients draw): panels around controls and their visibility.
package com.jetbrains.rd.ui.bedsl.extensions

import com.jetbrains.ide.model.uiautomation.BeCollapsiblePanel
import com.jetbrains.ide.model.uiautomation.BeControl
import com.jetbrains.ide.model.uiautomation.ControlVisibility

fun inCollapsiblePanel(content: BeControl, labelContent: String, expandedByDefault: Boolean): BeCollapsiblePanel =
  BeCollapsiblePanel(content, labelContent, expandedByDefault)

fun BeControl.setVisibility(visible: Boolean) {
  this.visible.set(if (visible) ControlVisibility.Visible else ControlVisibility.Hidden)
}
