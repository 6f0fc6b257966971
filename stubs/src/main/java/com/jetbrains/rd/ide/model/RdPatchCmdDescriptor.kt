// Stand-in for the rd protocol models of the IDE: the steps of a command sent to a client's undo stack.
package com.jetbrains.rd.ide.model

sealed class RdPatchCmdDescriptor {
  abstract val projectId: RdProjectId
}

data class RdPatchCmdDescriptorStart(val description: String, val groupId: RdCmdGroupId?, override val projectId: RdProjectId) : RdPatchCmdDescriptor()

data class RdPatchCmdDescriptorUpdate(val description: String, val groupId: RdCmdGroupId?, override val projectId: RdProjectId) : RdPatchCmdDescriptor()

data class RdPatchCmdDescriptorFinish(override val projectId: RdProjectId) : RdPatchCmdDescriptor()

data class RdPatchUndoableActionUpdate(val actionType: String, val affectedDocuments: List<RdFileId>?, val isGlobal: Boolean,
                                       override val projectId: RdProjectId) : RdPatchCmdDescriptor()
