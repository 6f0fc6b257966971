/*
 * Pairs each way a guest process can end with the integer exit code it ends with, and maps codes
 * back to entries.
 */
package com.jetbrains.thinclient.guest

/** The codes a guest (thin client) process ends with. */
enum class GuestExitCode(private val code: Int) {
  OK(0),
  EXIT(1),
  AUTH_TOKEN_EXPIRED(2),
  CLIENT_ID_EXPIRED(3),
  GUEST_LIMIT_REACHED(4),
  OTHER_CONTROLLER_LAUNCHED(5),
  CONNECTION_NO_RETRIES_LEFT(6),
  CANT_LOAD_SESSION_INFO(7),
  CONNECTION_DECLINED(8),
  FREE_SESSION_ENDED(9),
  KICKED_BY_HOST(10),
  HOST_SESSION_TERMINATED(11),
  HOST_EXIT(12),
  CONNECTION_LOST_RECONNECTING(13),
  PING_TIMEOUT(14);

  fun code(): Int = code

  companion object {
    /**
     * fromCode scans the entries in order. The codes are unique, so at most one entry matches, and
     * an unknown code such as 15 throws.
     */
    @JvmStatic
    fun fromCode(code: Int): GuestExitCode =
      entries.firstOrNull { it.code == code } ?: throw IllegalArgumentException("Unknown guest exit code $code")
  }
}
