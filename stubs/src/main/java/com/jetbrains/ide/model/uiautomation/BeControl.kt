// Stand-in for the IDE host's BeDSL (the UI model its remote clients draw): a control, with the layout and style the DSL sets on it.
package com.jetbrains.ide.model.uiautomation

import com.jetbrains.rd.util.reactive.OptProperty
import com.jetbrains.rd.util.reactive.Property

open class BeControl {
  val visible: Property<ControlVisibility> = Property(ControlVisibility.Visible)
  val enabled: Property<Boolean> = Property(true)
  val focusable: Property<Boolean> = Property(true)
  val tooltip: Property<String?> = Property(null)
  val controlId: Property<String> = Property("")
  val dataId: OptProperty<Any> = OptProperty()
  var margin: BeMargin? = null
  var border: BeBorder? = null
  var minWidth: Int? = null
  var maxWidth: Int? = null
  var minHeight: Int? = null
  var maxHeight: Int? = null
  var preferredWidth: Int? = null
  var preferredHeight: Int? = null
  var fontStyle: BeFontStyle? = null
}
