// Stand-in for the rd protocol models of the IDE host: remote actions, a group's children.
package com.jetbrains.rd.ide.model

data class GroupIdAndChildrenModel(val id: String, val children: List<ActionRegistrationModel>)
