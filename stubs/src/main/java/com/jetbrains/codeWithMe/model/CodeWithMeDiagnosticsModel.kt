// Stand-in for the rd protocol models of the collaboration plug-in's host side: diagnostics between backend and client: the backend's fingerprints and logs for the client, the client's logs for the backend.
package com.jetbrains.codeWithMe.model

import com.jetbrains.rd.framework.IProtocol
import com.jetbrains.rd.framework.impl.RdCall
import com.jetbrains.rd.ide.model.RdProjectId

class CodeWithMeDiagnosticsModel {
  val getFingerprints: RdCall<Unit, FingerprintsData> = RdCall()
  val getLogsFromBackend: RdCall<RdProjectId?, LogFileData?> = RdCall()
  val collectLogs: RdCall<Unit, LogFileData?> = RdCall()
}

val IProtocol.codeWithMeDiagnosticsModel: CodeWithMeDiagnosticsModel
  get() = getOrCreateExtension(CodeWithMeDiagnosticsModel::class.java) { CodeWithMeDiagnosticsModel() }
