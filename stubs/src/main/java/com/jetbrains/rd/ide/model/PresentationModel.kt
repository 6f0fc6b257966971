// Stand-in for the rd protocol models of the IDE host: remote actions, how an action shows.
package com.jetbrains.rd.ide.model

data class PresentationModel(val text: String?, val description: String?, val enabled: Boolean, val visible: Boolean)
