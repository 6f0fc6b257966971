// Stand-in for the rd protocol models of the IDE: a request about an offset of a client's editor.
package com.jetbrains.rd.ide.model

data class SessionRequest(val editorId: TextControlId, val offset: Int)
