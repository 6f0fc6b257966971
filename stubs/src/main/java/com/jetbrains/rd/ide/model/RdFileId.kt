// Stand-in for the rd protocol models of the IDE: a file of the host's virtual file system, by its id.
package com.jetbrains.rd.ide.model

data class RdFileId(val id: Int)
