/*
 * Turns a host's reason for declining a guest into a localized message from the bundle.
 */
package com.jetbrains.thinclient.guest.decline

import com.intellij.platform.split.connection.ConnectionDeclineReason
import com.jetbrains.thinclient.PlatformFrontendSplitBundle

/** The text that tells a guest why the host declined its connection. */
class DeclineReasonMessage(private val reason: ConnectionDeclineReason) {
  /**
   * The when is an argument and has no else, so it must cover every reason; each reason has its
   * own bundle key.
   */
  fun text(): String = PlatformFrontendSplitBundle.message(when (reason) {
    ConnectionDeclineReason.UserDeclined -> "guest.declined.by.user"
    ConnectionDeclineReason.GuestLimitReached -> "guest.declined.guest.limit"
    ConnectionDeclineReason.OtherControllerLaunched -> "guest.declined.other.controller"
    ConnectionDeclineReason.HostExit -> "guest.declined.host.exit"
  })
}
