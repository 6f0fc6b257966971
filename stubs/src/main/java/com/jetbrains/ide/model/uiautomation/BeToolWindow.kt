// Stand-in for the rd protocol models of the IDE host: a client's tool window: its place, title and state; the client shows it as the state says.
package com.jetbrains.ide.model.uiautomation

import com.jetbrains.rd.util.reactive.OptProperty

enum class BeToolWindowState { Hidden, Visible, Active }

enum class BeToolWindowPosition { Left, Right, Bottom, Top }

class BeToolWindow(
  val title: BeLabel,
  val position: BeToolWindowPosition,
  val sideTool: Boolean = false,
  val canCloseContents: Boolean = false,
) : BeControl() {
  val state: OptProperty<BeToolWindowState> = OptProperty()
}
