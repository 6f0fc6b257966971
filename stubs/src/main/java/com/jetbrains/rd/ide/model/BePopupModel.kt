// Stand-in for the rd protocol models of the IDE host: the popups, popup menus and balloons the backend shows on a client, by id,
// attached to the client's protocol. A client that closes one removes it.
package com.jetbrains.rd.ide.model

import com.jetbrains.ide.model.popups.RdPopupMenuModel
import com.jetbrains.rd.framework.IProtocol
import com.jetbrains.rd.util.reactive.ViewableMap

class BePopupModel {
  val bePopups: ViewableMap<Int, BeListPopup> = ViewableMap()
  val popupMenus: ViewableMap<Int, RdPopupMenuModel> = ViewableMap()
  val beBalloons: ViewableMap<Int, BeBalloon> = ViewableMap()
}

val IProtocol.bePopupModel: BePopupModel
  get() = getOrCreateExtension(BePopupModel::class.java) { BePopupModel() }
