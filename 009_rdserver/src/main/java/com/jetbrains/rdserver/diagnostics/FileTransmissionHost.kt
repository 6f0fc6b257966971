package com.jetbrains.rdserver.diagnostics

import com.intellij.openapi.client.ClientAppSession
import com.jetbrains.rd.ide.model.FileTransmissionData
import com.jetbrains.rd.ide.model.FileTransmissionRequest
import com.jetbrains.rd.ide.model.fileTransmissionModel
import com.jetbrains.rd.framework.RdTaskResult
import com.jetbrains.rd.util.lifetime.Lifetime
import com.jetbrains.rdserver.core.protocol
import java.io.File
import java.util.concurrent.CompletableFuture
import java.util.concurrent.CancellationException

/** Sends files to a remote client and fetches files from it. */
class FileTransmissionHost(private val session: ClientAppSession) {
  private val model get() = session.protocol.fileTransmissionModel

  /** Sends [file] as [request]; the future completes when the client has it. */
  fun sendFileAsync(file: File, request: FileTransmissionRequest): CompletableFuture<Unit> {
    val future = CompletableFuture<Unit>()
    model.sendFile.start(Lifetime.eternal, FileTransmissionData(request, file.readBytes())).result.advise(Lifetime.eternal) { result ->
      when (result) {
        null -> {}
        is RdTaskResult.Success -> future.complete(Unit)
        is RdTaskResult.Cancelled -> future.completeExceptionally(CancellationException("Sending ${request.name} was cancelled"))
        is RdTaskResult.Fault -> future.completeExceptionally(result.error)
      }
    }
    return future
  }

  /** The content of the file the client announced as [request]. */
  suspend fun receiveFile(request: FileTransmissionRequest): ByteArray = model.receiveFile.startSuspending(request)
}

/** The file transmissions of this client's session. */
fun ClientAppSession.transmissionHost(): FileTransmissionHost = FileTransmissionHost(this)
