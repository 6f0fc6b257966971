// Stand-in for the rd protocol models of the IDE host: a place in a client's editor.
package com.jetbrains.rd.ide.model

data class BeEditorAnchor(val line: Int, val column: Int, val leansForward: Boolean)
