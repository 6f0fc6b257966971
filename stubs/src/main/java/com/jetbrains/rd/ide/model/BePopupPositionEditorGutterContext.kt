// Stand-in for the rd protocol models of the IDE host: a balloon or popup at a line of a client's editor gutter.
package com.jetbrains.rd.ide.model

class BePopupPositionEditorGutterContext(val line: Int, val textControlId: TextControlId, position: BePreferredPosition?) :
  BePopupPositionContext(position)
