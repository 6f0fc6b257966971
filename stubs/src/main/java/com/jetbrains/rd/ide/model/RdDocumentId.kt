// Stand-in for the rd protocol models of the IDE: the id of a document shared with a client.
package com.jetbrains.rd.ide.model

data class RdDocumentId(val id: Int)
