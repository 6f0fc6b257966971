package com.intellij.platform.split.connection.G

import com.intellij.platform.split.connection.ConnectionFlow

/** Facts about a connection for the usage statistics. */
object W {
  /** Whether the connection's wires run straight to the backend. */
  fun G(flow: ConnectionFlow): Boolean = flow.type.G()
}
