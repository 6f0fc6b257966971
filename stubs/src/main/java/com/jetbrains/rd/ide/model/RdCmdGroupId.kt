// Stand-in for the rd protocol models of the IDE: the group a command's undo step merges with.
package com.jetbrains.rd.ide.model

sealed class RdCmdGroupId

data class RdStringGroupId(val id: String) : RdCmdGroupId()

data class RdIntGroupId(val id: Int) : RdCmdGroupId()

data class RdDocGroupId(val fileId: RdFileId) : RdCmdGroupId()

data class RdUndoGroupId(val editorId: TextControlId?, val isUndo: Boolean) : RdCmdGroupId()

class RdTrnspGroupId : RdCmdGroupId()

class RdEdtGroupId : RdCmdGroupId()

class RdDelGroupId : RdCmdGroupId()
