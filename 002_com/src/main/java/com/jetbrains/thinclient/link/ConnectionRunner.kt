package com.jetbrains.thinclient.link

import com.intellij.platform.split.connection.core.errors.ConnectionTerminatedException
import com.jetbrains.thinclient.connection.ConnectionInfo
import com.jetbrains.thinclient.connection.errors.RemoteDevException
import com.jetbrains.thinclient.connection2.SessionConnector
import kotlinx.coroutines.flow.MutableStateFlow

/**
 * Runs the connection of a link until it ends: a session the backend ended, or a failure the user must hear of, is shown
 * in a dialog whose dismissal ends [loop].
 */
internal class ConnectionRunner(
  private val loop: LinkConnectionLoop,
  private val urlFlow: MutableStateFlow<ConnectionInfo>,
  private val connector: SessionConnector,
) {
  suspend fun run() {
    try {
      connector.run()
      connector.runConnect(urlFlow, loop.userName)
    }
    catch (e: ConnectionTerminatedException) {
      LinkConnectionLoop.logger.info("The host ended the session: ${e.message}")
      notifyOtherControllerConnected(loop)
    }
    catch (e: RemoteDevException) {
      LinkConnectionLoop.logger.info("Connection failed: ${e.message}")
      notifyRemoteDevError(loop, e)
    }
  }
}
