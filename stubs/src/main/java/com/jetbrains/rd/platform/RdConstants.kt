// Stand-in for the IDE host: constants of the rd platform layer.
package com.jetbrains.rd.platform

object RdConstants {
  /** Characters a user name shown to others may not hold: control characters and markup brackets. */
  val notAllowedNameCharactersRegex: Regex = Regex("[\\p{Cntrl}<>&\"]")
}
