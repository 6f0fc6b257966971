package com.jetbrains.rdserver.diagnostics

import com.intellij.openapi.client.ClientAppSession
import com.intellij.openapi.client.ClientProjectSession
import com.intellij.openapi.components.service
import com.intellij.openapi.rd.util.setSuspendPreserveClientId
import com.intellij.openapi.util.io.FileUtil
import com.jetbrains.codeWithMe.model.LogFileData
import com.jetbrains.codeWithMe.model.codeWithMeDiagnosticsModel
import com.jetbrains.rd.framework.impl.RdTask
import com.jetbrains.rd.ide.model.FileTransmissionRequest
import com.jetbrains.rd.util.lifetime.Lifetime
import com.jetbrains.rdserver.core.RemoteClientSessionListener
import com.jetbrains.rdserver.core.protocol
import java.io.File
import kotlin.io.path.createTempFile

/**
 * The diagnostics of one remote client: answers the client's requests for the backend's fingerprints and logs,
 * and fetches the client's logs.
 */
class BackendDiagnosticsHost(private val session: ClientAppSession) {
  companion object {
    fun getInstance(session: ClientAppSession): BackendDiagnosticsHost = session.service<BackendDiagnosticsHost>()
  }

  private val model = session.protocol.codeWithMeDiagnosticsModel

  init {
    model.getFingerprints.set { _, _ -> RdTask.fromResult(getFingerprints()) }
    model.getLogsFromBackend.setSuspendPreserveClientId { _, projectId -> getLogsFromBackend(projectId, session) }
  }

  /** Asks the client to collect its logs; null when it has none to send. */
  suspend fun getLog(): LogRequest? = model.collectLogs.startSuspending(Unit)?.let { LogRequest(it) }

  /** Logs a client collected, to be fetched as a file transmission. */
  class LogRequest(private val data: LogFileData) {
    /** Fetches the logs into a temporary zip named after the client. */
    suspend fun transmitLogFile(clientName: String, session: ClientAppSession): File {
      val content = session.transmissionHost().receiveFile(FileTransmissionRequest(data.name, data.uuid))
      return createTempFile(FileUtil.sanitizeFileName(clientName), ".zip").toFile().apply { writeBytes(content) }
    }
  }

  /** Creates the host when a client's session starts, so that the client's requests are answered. */
  class SessionListener : RemoteClientSessionListener {
    override fun sessionStarted(session: ClientProjectSession, lifetime: Lifetime) {
      getInstance(session.appSession)
    }
  }
}
