// Stand-in for the IDE host's BeDSL (the UI model its remote clients draw): an editable combo box: an editor control with the values to choose from and the index of the chosen one.
package com.jetbrains.ide.model.uiautomation

import com.jetbrains.rd.util.reactive.Property
import com.jetbrains.rd.util.reactive.ViewableList

class BeEditorComboBox(val editor: BeControl) : BeValidatedControl() {
  val values: ViewableList<BeControl> = ViewableList()
  val selectedIndex: Property<Int> = Property(-1)
}
