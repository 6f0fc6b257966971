// Stand-in for the rd protocol models of the IDE host: where a client shows a balloon or popup.
package com.jetbrains.rd.ide.model

abstract class BePopupPositionContext(val position: BePreferredPosition?)
