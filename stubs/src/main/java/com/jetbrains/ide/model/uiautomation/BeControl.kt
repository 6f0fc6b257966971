// Stand-in for the IDE host's BeDSL (the UI model its remote clients draw): a control, with the layout and style the DSL sets on it.
package com.jetbrains.ide.model.uiautomation

import com.jetbrains.rd.util.reactive.Property

open class BeControl {
  val visible: Property<Boolean> = Property(true)
  val enabled: Property<Boolean> = Property(true)
  val tooltip: Property<String?> = Property(null)
  var margin: BeMargin? = null
  var minWidth: Int? = null
  var maxWidth: Int? = null
  var fontStyle: BeFontStyle? = null
}
