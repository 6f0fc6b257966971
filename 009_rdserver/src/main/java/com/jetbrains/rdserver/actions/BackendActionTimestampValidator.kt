package com.jetbrains.rdserver.actions

import com.intellij.openapi.client.ClientAppSession
import com.intellij.openapi.extensions.ExtensionPointName

/**
 * Given timestamps registered during execution of an action and current state of timestamps,
 * checks if the action execution should be permitted.
 */
public interface BackendActionTimestampValidator {

  /**
   * Checks timestamps [requestSet] recorded for an action with ID [actionId]
   * against [actualSet], the current state of the same timestamps.
   */
  public fun validate(session: ClientAppSession,
                      actionId: String,
                      requestSet: ActionTimestampSet,
                      actualSet: ActionTimestampSet): TimestampUpgradeResult?

  public companion object {
    public val EP: ExtensionPointName<BackendActionTimestampValidator> =
      ExtensionPointName(unmask("", 105, intArrayOf(114, 85, 8, 85, 102, 22, 43)))
  }
}

// Restores a string constant that is stored XOR-masked.
private fun unmask(masked: String, key: Int, mask: IntArray): String {
  val chars = masked.toCharArray()
  var index = 0
  do {
    chars[index] = (chars[index].code xor (key xor mask[index % mask.size])).toChar()
    index++
  } while (index < chars.size)
  return String(chars).intern()
}
