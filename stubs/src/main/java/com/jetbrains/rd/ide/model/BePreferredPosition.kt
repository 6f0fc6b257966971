// Stand-in for the rd protocol models of the IDE host: the side of its target where a client shows a balloon or popup.
package com.jetbrains.rd.ide.model

enum class BePreferredPosition { Above, Below, Left, Right }
