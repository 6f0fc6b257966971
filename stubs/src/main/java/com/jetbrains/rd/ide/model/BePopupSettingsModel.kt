// Stand-in for the rd protocol models of the IDE host: how a client shows a popup the backend opened.
package com.jetbrains.rd.ide.model

data class BePopupSettingsModel(
  val title: String?,
  val adText: String?,
  val requestFocus: Boolean,
  val resizable: Boolean,
  val movable: Boolean,
  val modal: Boolean,
  val cancelKeyEnabled: Boolean,
  val cancelOnClickOutside: Boolean,
  val cancelOnWindowDeactivation: Boolean,
  val cancelOnOtherWindowOpen: Boolean,
  val minWidth: Int?,
  val minHeight: Int?,
  val dimensionServiceKey: String?,
  val useKeyForXYLocation: Boolean,
  val pinnable: Boolean,
)
