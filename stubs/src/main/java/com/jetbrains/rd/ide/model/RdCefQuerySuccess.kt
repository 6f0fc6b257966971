// Stand-in for the rd protocol models of the IDE host: a query answered with a response.
package com.jetbrains.rd.ide.model

data class RdCefQuerySuccess(val response: String) : RdCefQueryResponse()
