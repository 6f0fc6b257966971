// Stand-in for the IDE host's BeDSL: a control whose behaviour (keys, focus) the client keeps as the backend's: shortcuts that run an action while it has the focus, and a double-click action.
package com.jetbrains.ide.model.uiautomation

import com.intellij.openapi.actionSystem.ShortcutSet
import com.jetbrains.rd.util.reactive.Signal

class BeBehaviorControl(val control: BeControl) : BeControl() {
  class CustomShortcut(val shortcut: ShortcutSet, val consume: Boolean, val action: () -> Unit)

  val shortcuts: MutableList<CustomShortcut> = ArrayList()
  val doubleClick: Signal<Unit> = Signal()
}
