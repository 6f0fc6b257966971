// Stand-in for the rd protocol models of the IDE: a patch item that marks a command for the client's undo stack.
package com.jetbrains.rd.ide.model

data class RdCmdItem(val descriptor: RdPatchCmdDescriptor) : RdPatchItem()
