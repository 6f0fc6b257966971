// Stand-in for the IDE host's BeDSL (the UI model its remote clients draw): a control showing a text, with the index of its mnemonic character (-1: none).
package com.jetbrains.ide.model.uiautomation

import com.jetbrains.rd.util.reactive.Property

abstract class BeAbstractText : BeControl() {
  val shortcutIndex: Property<Int> = Property(-1)
}
