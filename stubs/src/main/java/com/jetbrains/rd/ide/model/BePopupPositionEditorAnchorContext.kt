// Stand-in for the rd protocol models of the IDE host: a balloon or popup at a place of a client's editor.
package com.jetbrains.rd.ide.model

class BePopupPositionEditorAnchorContext(val anchor: BeEditorAnchor, val textControlId: TextControlId, position: BePreferredPosition?) :
  BePopupPositionContext(position)
