// Stand-in for the rd protocol models of the IDE: documentation the host shows in a client's editor.
package com.jetbrains.rd.ide.model

data class ShowQuickDocRequest(val id: Int, val editorId: TextControlId, val session: QuickDocSession)
