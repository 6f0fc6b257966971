package com.jetbrains.rdserver.portForwarding.utils

import com.jetbrains.rd.platform.codeWithMe.portForwarding.ForwardedPort
import com.jetbrains.rd.platform.codeWithMe.portForwarding.isGlobalForwardedPort

object ForwardedPortUtil {
  /** A port that the host program forwards for every client, not one a user forwarded for a session. */
  fun isNonUserTcpPort(port: ForwardedPort): Boolean = isGlobalForwardedPort(port.configuration)
}
