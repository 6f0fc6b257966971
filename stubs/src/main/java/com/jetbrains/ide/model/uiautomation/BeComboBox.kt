// Stand-in for the IDE host's BeDSL (the UI model its remote clients draw): a combo box: its items as controls and the index of the chosen one (-1: none).
package com.jetbrains.ide.model.uiautomation

import com.jetbrains.rd.util.reactive.Property
import com.jetbrains.rd.util.reactive.ViewableList

class BeComboBox(items: List<BeControl>, selectedIndex: Int) : BeValidatedControl() {
  val items: ViewableList<BeControl> = ViewableList<BeControl>().apply { addAll(items) }
  val selectedIndex: Property<Int> = Property(selectedIndex)
}
