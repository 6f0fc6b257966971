// Stand-in for the rd protocol models of the IDE host: the id a project is known by to the clients.
package com.jetbrains.rd.ide.model

data class RdProjectId(val value: String)
