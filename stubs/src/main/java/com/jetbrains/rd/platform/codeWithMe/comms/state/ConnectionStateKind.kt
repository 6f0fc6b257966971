// Stand-in for the IDE host: the kinds of state a client's connection to the backend goes through.
package com.jetbrains.rd.platform.codeWithMe.comms.state

import com.intellij.platform.split.connection.ConnectionDeclineReason

sealed class ConnectionStateKind {
  object Connecting : ConnectionStateKind()

  object Connected : ConnectionStateKind()

  class Declined(val reason: ConnectionDeclineReason) : ConnectionStateKind()

  class Terminated(val exitCode: Int, val message: String?) : ConnectionStateKind()
}
