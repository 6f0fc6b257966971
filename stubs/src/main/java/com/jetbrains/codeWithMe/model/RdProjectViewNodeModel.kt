// Stand-in for the rd protocol models: a node of a backend project view as the client shows it.
package com.jetbrains.codeWithMe.model

import com.jetbrains.rd.ide.model.RdDndTargetType

data class RdProjectViewNodeModel(val id: Int, val name: String, val isLeaf: Boolean, val dndTargetType: RdDndTargetType)
