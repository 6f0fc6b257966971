// Stand-in for the IDE's rd platform: the usage statistics of sessions; an event is written to the log.
package com.jetbrains.rd.platform.codeWithMe.statistics

import com.intellij.codeWithMe.ClientId
import com.intellij.openapi.diagnostic.Logger
import com.intellij.platform.split.connection.TransportType
import java.net.URI

class CodeWithMeLifecycleUsagesCollector {
  object CodeWithMeLifecycleLogger {
    private val LOG = Logger.getInstance(CodeWithMeLifecycleUsagesCollector::class.java)

    fun onCwmGuestConnected(sessionId: String, clientId: ClientId, guests: Int, permissions: String, transport: TransportType,
                            isRemoteDevHost: Boolean) {
      LOG.info("guest connected: session=$sessionId client=${clientId.value} guests=$guests permissions=$permissions " +
               "transport=$transport remoteDevHost=$isRemoteDevHost")
    }

    fun onConnectionFailed(flowType: String, pingDirect: Long, pingUiThread: Long) {
      LOG.info("connection failed: flow=$flowType ping=$pingDirect/$pingUiThread")
    }

    fun onReconnectionSucceeded(endpoint: URI, isReconnection: Boolean, flowType: String, pingDirect: Long, pingUiThread: Long,
                                durationMs: Long, isDirect: Boolean, linkFlowType: String) {
      LOG.info("reconnection succeeded: endpoint=$endpoint reconnection=$isReconnection flow=$flowType ping=$pingDirect/$pingUiThread " +
               "duration=${durationMs}ms direct=$isDirect link=$linkFlowType")
    }

    fun onReconnectionFailed(endpoint: URI, isReconnection: Boolean, flowType: String, pingDirect: Long, pingUiThread: Long) {
      LOG.info("reconnection failed: endpoint=$endpoint reconnection=$isReconnection flow=$flowType ping=$pingDirect/$pingUiThread")
    }

    fun onCwmGuestDisconnected(sessionId: String, clientId: ClientId, guests: Int, minutes: Int) {
      LOG.info("guest disconnected: session=$sessionId client=${clientId.value} guests=$guests minutes=$minutes")
    }
  }
}
