// Stand-in for the rd protocol models of the IDE: the tooltip shown where the mouse rests in a client's editor.
package com.jetbrains.rd.ide.model

data class HoverTooltip(val html: String)
