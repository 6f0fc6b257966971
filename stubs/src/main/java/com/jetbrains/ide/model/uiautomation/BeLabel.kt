// Stand-in for the IDE host's BeDSL (the UI model its remote clients draw): a label showing a text.
package com.jetbrains.ide.model.uiautomation

import com.jetbrains.rd.util.reactive.IProperty
import com.jetbrains.rd.util.reactive.Property

class BeLabel(val text: IProperty<String>, val multiline: Boolean = false) : BeAbstractText() {
  constructor(multiline: Boolean) : this(Property(""), multiline)
}
