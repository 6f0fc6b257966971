// Stand-in for the IDE's rd platform: the usage statistics of sessions; an event is written to the log.
package com.jetbrains.rd.platform.codeWithMe.statistics

import com.intellij.codeWithMe.ClientId
import com.intellij.openapi.diagnostic.Logger
import com.intellij.platform.split.connection.TransportType

class CodeWithMeLifecycleUsagesCollector {
  object CodeWithMeLifecycleLogger {
    private val LOG = Logger.getInstance(CodeWithMeLifecycleUsagesCollector::class.java)

    fun onCwmGuestConnected(sessionId: String, clientId: ClientId, guests: Int, permissions: String, transport: TransportType,
                            isRemoteDevHost: Boolean) {
      LOG.info("guest connected: session=$sessionId client=${clientId.value} guests=$guests permissions=$permissions " +
               "transport=$transport remoteDevHost=$isRemoteDevHost")
    }

    fun onCwmGuestDisconnected(sessionId: String, clientId: ClientId, guests: Int, minutes: Int) {
      LOG.info("guest disconnected: session=$sessionId client=${clientId.value} guests=$guests minutes=$minutes")
    }
  }
}
