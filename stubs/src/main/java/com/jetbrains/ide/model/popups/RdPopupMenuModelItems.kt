// Stand-in for the rd protocol models of the IDE host: the items of a client's popup menu, the selected one and the first shown.
package com.jetbrains.ide.model.popups

data class RdPopupMenuModelItems(val items: List<RdPopupMenuModelItem>, val selectedIndex: Int, val topIndex: Int)
