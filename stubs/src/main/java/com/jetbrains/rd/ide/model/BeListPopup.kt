// Stand-in for the rd protocol models of the IDE host: a chooser popup the backend shows on a client: the
// names of its items, the client's selection and choice, and the client's wish to close it (cancel) or pin it.
package com.jetbrains.rd.ide.model

import com.jetbrains.rd.util.reactive.Property
import com.jetbrains.rd.util.reactive.Signal

class BeListPopup(
  val settings: BePopupSettingsModel,
  val items: List<String>,
  val filterEnabled: Boolean,
  val filterAlwaysVisible: Boolean,
  val autoSelectIfEmpty: Boolean,
  val closeOnEnter: Boolean,
  val autoselectOnMove: Boolean,
  val scrollToSelection: Boolean,
) {
  val selection: Property<List<Int>> = Property(emptyList())
  val choose: Signal<List<Int>> = Signal()
  val cancel: Signal<Unit> = Signal()
  val pin: Signal<Unit> = Signal()
}
