// Stand-in for the rd protocol models of the IDE host: remote actions, an action the client shows (its id, whether it is a group, and its template presentation).
package com.jetbrains.rd.ide.model

data class ActionRegistrationModel(val id: String, val isGroup: Boolean, val isPopup: Boolean, val presentation: PresentationModel)
