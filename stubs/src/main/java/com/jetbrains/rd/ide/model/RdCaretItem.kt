// Stand-in for the rd protocol models of the IDE: a patch item that gives an editor's caret offset.
package com.jetbrains.rd.ide.model

data class RdCaretItem(val editorId: TextControlId, val offset: Int) : RdPatchItem()
