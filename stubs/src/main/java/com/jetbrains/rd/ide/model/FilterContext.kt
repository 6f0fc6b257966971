// Stand-in for the rd protocol models of the IDE host: a text to run console filters over.
package com.jetbrains.rd.ide.model

data class FilterContext(val text: String, val filterKind: FilterKind)
