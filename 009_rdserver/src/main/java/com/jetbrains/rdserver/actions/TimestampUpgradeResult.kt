package com.jetbrains.rdserver.actions

/** Whether an action may run with the timestamps it was requested with, given the current ones. */
sealed class TimestampUpgradeResult {
  /** The action runs; its request counts as made on [timestamps]. */
  data class Accepted(val timestamps: ActionTimestampSet) : TimestampUpgradeResult()

  /** The action does not run. */
  data class Refused(val reason: String) : TimestampUpgradeResult()
}
