// Stand-in for the rd protocol models of the IDE host: a query that a page in a client's embedded browser sends to the backend.
package com.jetbrains.rd.ide.model

data class RdCefQuery(val frame: RdCefFrame, val queryId: Long, val request: String, val persistent: Boolean)
