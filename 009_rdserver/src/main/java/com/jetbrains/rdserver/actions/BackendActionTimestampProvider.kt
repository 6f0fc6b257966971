package com.jetbrains.rdserver.actions

import com.intellij.openapi.actionSystem.DataContext
import com.intellij.openapi.extensions.ExtensionPointName
import com.jetbrains.rd.ide.model.ActionTimestampSetModel

/**
 * Provides [ActionTimestampSet]s for actions.
 */
public interface BackendActionTimestampProvider {

  /**
   * Creates a set from the given [dataContext].
   */
  public fun createSet(dataContext: DataContext): ActionTimestampSet

  /**
   * Converts set model to a [ActionTimestampSet].
   */
  public fun createSet(setModel: ActionTimestampSetModel): ActionTimestampSet

  public companion object {
    public val EP: ExtensionPointName<BackendActionTimestampProvider> =
      ExtensionPointName(unmask("", 94, intArrayOf(76, 1, 71, 13, 75, 69, 50)))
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
