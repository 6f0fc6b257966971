package com.jetbrains.thinclient.connection

import com.jetbrains.thinclient.connection.state.StateSource
import com.jetbrains.thinclient.connection2.ConnectionStep
import com.jetbrains.thinclient.connection2.DisconnectStep
import com.jetbrains.thinclient.connection2.ReconnectStep
import com.jetbrains.thinclient.connection2.SessionConnector
import com.jetbrains.thinclient.link.ConnectionFlowArguments

/** Decides how a link is followed. */
object ConnectionFlowRunner {
  /**
   * A client that is already connected (or connecting) elsewhere does not follow the link ([DisconnectStep]); a link the
   * client cannot open is refused ([ReconnectStep]); else the client connects to the link's backend ([SessionConnector]).
   */
  fun start(arguments: ConnectionFlowArguments): ConnectionStep {
    val uri = arguments.uri
    return when {
      StateSource.getInstance().hasLiveConnection() -> DisconnectStep
      !TransportConnector.supports(uri) -> ReconnectStep(uri)
      else -> SessionConnector("${uri.host}:${uri.port}", uri)
    }
  }
}
