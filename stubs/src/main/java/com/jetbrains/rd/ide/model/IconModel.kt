// Stand-in for the rd protocol models of the IDE host: an icon as sent to a client.
package com.jetbrains.rd.ide.model

data class IconModel(val id: String, val width: Int, val height: Int)
