// Stand-in for the rd protocol models: a client's request to navigate to project view nodes.
package com.jetbrains.codeWithMe.model

data class RdProjectViewNavigation(val ids: List<Int>, val requestFocus: Boolean, val openInRightSplit: Boolean)
