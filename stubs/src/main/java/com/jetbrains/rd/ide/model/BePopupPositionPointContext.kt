// Stand-in for the rd protocol models of the IDE host: a balloon or popup at a point of a backend window (in its coordinates).
package com.jetbrains.rd.ide.model

class BePopupPositionPointContext(val x: Int, val y: Int, position: BePreferredPosition?) : BePopupPositionContext(position)
