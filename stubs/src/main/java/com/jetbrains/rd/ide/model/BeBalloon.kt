// Stand-in for the rd protocol models of the IDE host: a balloon the backend shows on a client: its content,
// where it points, its layout to redo, the client clicking it and hiding it (with or without OK).
package com.jetbrains.rd.ide.model

import com.jetbrains.ide.model.uiautomation.BeBehaviorControl
import com.jetbrains.rd.util.reactive.OptProperty
import com.jetbrains.rd.util.reactive.Signal

class BeBalloon(val content: BeBehaviorControl, val settings: BeBalloonSettings) {
  val context: OptProperty<BePopupPositionContext> = OptProperty()
  val updateLayout: Signal<Unit> = Signal()
  val hideWithResult: Signal<Boolean> = Signal()
  val click: Signal<Unit> = Signal()
}
