// Stand-in for the rd protocol models of the IDE: a patch item that gives a document's whole text.
package com.jetbrains.rd.ide.model

data class RdDocumentTextItem(val documentId: RdDocumentId, val text: String) : RdPatchItem()
