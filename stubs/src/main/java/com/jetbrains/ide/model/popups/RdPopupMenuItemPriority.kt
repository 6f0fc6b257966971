// Stand-in for the rd protocol models of the IDE host: the place of an item in a client's popup menu.
package com.jetbrains.ide.model.popups

enum class RdPopupMenuItemPriority { TOP, HIGH, NORMAL, LOW, BOTTOM }
