// Stand-in for the rd protocol models of the IDE: a batch of changes sent to a client at once.
package com.jetbrains.rd.ide.model

data class RdPatch(val items: List<RdPatchItem>)
