// Stand-in for the rd protocol models of the IDE host: the kind of an item of a client's popup menu.
package com.jetbrains.ide.model.popups

enum class RdPopupMenuItemKind { ErrorFix, InspectionFix, Intention, Gutter, Notification, Other }
