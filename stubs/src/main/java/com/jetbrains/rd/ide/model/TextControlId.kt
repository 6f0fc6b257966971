// Stand-in for the rd protocol models of the IDE: the id of an editor (text control) of a document.
package com.jetbrains.rd.ide.model

data class TextControlId(val documentId: RdDocumentId, val editorId: Int)
