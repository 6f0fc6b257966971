package com.jetbrains.rdserver.actions

import com.jetbrains.rd.ide.model.ActionTimestampSetModel

/** Named timestamps (modification counts) of what an action request was made on. */
data class ActionTimestampSet(val timestamps: Map<String, Long>) {
  operator fun plus(other: ActionTimestampSet): ActionTimestampSet = ActionTimestampSet(timestamps + other.timestamps)

  /** The names whose timestamp in [actual] is not the one recorded here. */
  fun staleNames(actual: ActionTimestampSet): List<String> = timestamps.filter { (name, stamp) -> actual.timestamps[name] != stamp }.keys.toList()

  fun toModel(): ActionTimestampSetModel = ActionTimestampSetModel(timestamps)
}
