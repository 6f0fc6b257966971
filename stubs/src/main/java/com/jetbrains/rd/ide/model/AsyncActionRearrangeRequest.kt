// Stand-in for the rd protocol models of the IDE host: remote actions, a client's request to expand several groups as one.
package com.jetbrains.rd.ide.model

data class AsyncActionRearrangeRequest(val actionIds: List<String>, val place: String, val projectId: RdProjectId? = null)
