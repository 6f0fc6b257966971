// Stand-in for the rd protocol models of the IDE host: the backend's answer to a page's query.
package com.jetbrains.rd.ide.model

sealed class RdCefQueryResponse
