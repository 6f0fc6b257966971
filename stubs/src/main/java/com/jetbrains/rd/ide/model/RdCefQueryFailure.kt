// Stand-in for the rd protocol models of the IDE host: a query that failed, with the error code and message.
package com.jetbrains.rd.ide.model

data class RdCefQueryFailure(val errorCode: Int, val errorMessage: String?) : RdCefQueryResponse()
