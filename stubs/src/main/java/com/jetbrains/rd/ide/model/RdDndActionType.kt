// Stand-in for the rd protocol models of the IDE: what a drop does with the dragged items.
package com.jetbrains.rd.ide.model

enum class RdDndActionType { Copy, Move }
