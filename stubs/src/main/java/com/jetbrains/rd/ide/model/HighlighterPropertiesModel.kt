// Stand-in for the rd protocol models of the IDE host: how a highlighter is laid out: its layer and whether it grows with text typed at its edges.
package com.jetbrains.rd.ide.model

data class HighlighterPropertiesModel(val layer: Int, val greedyToLeft: Boolean, val greedyToRight: Boolean)
