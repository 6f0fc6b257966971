// Stand-in for the rd protocol models of the IDE host: a balloon or popup at the caret of a client's editor.
package com.jetbrains.rd.ide.model

class BePopupPositionEditorContext(val textControlId: TextControlId, position: BePreferredPosition?) : BePopupPositionContext(position)
