// Stand-in for the rd protocol models of the IDE host: a header of a browser request or response.
package com.jetbrains.rd.ide.model

data class RdCefHeader(val name: String, val value: String)
