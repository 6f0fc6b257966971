// Stand-in for the rd protocol models of the IDE host: the tool windows a client has open, by id, attached to the client's protocol.
package com.jetbrains.rd.ide.model

import com.jetbrains.ide.model.uiautomation.BeToolWindow
import com.jetbrains.rd.framework.IProtocol
import com.jetbrains.rd.util.reactive.ViewableMap

class ToolWindowsModel {
  val toolWindows: ViewableMap<String, BeToolWindow> = ViewableMap()
}

val IProtocol.toolWindowsModel: ToolWindowsModel
  get() = getOrCreateExtension(ToolWindowsModel::class.java) { ToolWindowsModel() }
