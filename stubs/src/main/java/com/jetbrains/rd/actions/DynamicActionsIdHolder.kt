// Stand-in for the IDE host's remote-development layer: ids for actions that are not registered with the
// action manager, one per action while it lives (a per-client service).
package com.jetbrains.rd.actions

import com.intellij.openapi.actionSystem.AnAction
import java.util.WeakHashMap

class DynamicActionsIdHolder {
  private val ids = WeakHashMap<AnAction, String>()
  private var counter = 0

  @Synchronized
  fun getOrCreateId(action: AnAction): String = ids.getOrPut(action) { "dynamic." + counter++ }
}
