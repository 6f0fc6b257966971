// Stand-in for the rd protocol models of the IDE host: remote actions, an action's updated presentation.
package com.jetbrains.rd.ide.model

data class ActionIdAndPresentationModel(val id: String, val presentation: PresentationModel)
