// Stand-in for the IDE host's BeDSL (the UI model its remote clients draw): a grid of rows of controls.
package com.jetbrains.ide.model.uiautomation

import com.jetbrains.rd.util.reactive.Property

class BeGrid(val id: String?, val rows: List<List<BeControl>>) : BeControl() {
  /** The one control the grid shows in place of its rows, once set. */
  val element: Property<BeControl?> = Property(null)
}
