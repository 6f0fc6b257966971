// Stand-in for the rd protocol models of the IDE host: the client opening the submenu of an item; the backend sets [submenu].
package com.jetbrains.ide.model.popups

import com.jetbrains.rd.util.reactive.OptProperty

class RdPopupSubmenuExpandRequest(val expandedItem: Int) {
  val submenu: OptProperty<RdPopupSubmenuModel> = OptProperty()
}
