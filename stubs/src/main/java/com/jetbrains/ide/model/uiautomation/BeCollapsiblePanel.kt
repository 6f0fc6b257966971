// Stand-in for the IDE host's BeDSL (the UI model its remote clients draw): a titled panel that can be collapsed.
package com.jetbrains.ide.model.uiautomation

import com.jetbrains.rd.util.reactive.Property

class BeCollapsiblePanel(val content: BeControl, val title: String, expanded: Boolean) : BeControl() {
  val isExpanded: Property<Boolean> = Property(expanded)
}
