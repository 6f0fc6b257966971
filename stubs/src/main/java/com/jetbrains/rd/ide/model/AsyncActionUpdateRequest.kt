// Stand-in for the rd protocol models of the IDE host: remote actions, a client's request about one action or group: its id, the place, the project and, when stamped, the
// timestamps recorded for it.
package com.jetbrains.rd.ide.model

data class AsyncActionUpdateRequest(
  val actionId: String,
  val place: String,
  val projectId: RdProjectId? = null,
  val timestamps: ActionTimestampSetModel? = null,
)
