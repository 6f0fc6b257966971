// Stand-in for the rd protocol models of the IDE host: how a client shows a balloon.
package com.jetbrains.rd.ide.model

data class BeBalloonSettings(val title: String?)
