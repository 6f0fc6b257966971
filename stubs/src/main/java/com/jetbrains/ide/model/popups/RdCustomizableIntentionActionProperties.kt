// Stand-in for the rd protocol models of the IDE host: how an intention's menu item looks.
package com.jetbrains.ide.model.popups

data class RdCustomizableIntentionActionProperties(
  val isShowIcon: Boolean,
  val isSelectable: Boolean,
  val isShowSubmenu: Boolean,
  val tooltipText: String?,
)
