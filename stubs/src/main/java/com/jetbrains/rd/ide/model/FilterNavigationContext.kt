// Stand-in for the rd protocol models of the IDE host: a hyperlink the client followed, with the text the filters found it in.
package com.jetbrains.rd.ide.model

data class FilterNavigationContext(val text: String, val filterKind: FilterKind, val hyperlink: FilterHyperlinkModel)
