// Stand-in for the rd protocol models of the IDE: where a drop puts the items relative to its target.
package com.jetbrains.rd.ide.model

enum class RdDndOrderType { None, Before, Into, After }
