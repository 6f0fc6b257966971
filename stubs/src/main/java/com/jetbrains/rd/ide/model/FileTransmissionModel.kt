// Stand-in for the rd protocol models of the IDE host: files sent to the client, and files the backend fetches from it; attached to the client's protocol.
package com.jetbrains.rd.ide.model

import com.jetbrains.rd.framework.IProtocol
import com.jetbrains.rd.framework.impl.RdCall

class FileTransmissionModel {
  val sendFile: RdCall<FileTransmissionData, Unit> = RdCall()
  val receiveFile: RdCall<FileTransmissionRequest, ByteArray> = RdCall()
}

val IProtocol.fileTransmissionModel: FileTransmissionModel
  get() = getOrCreateExtension(FileTransmissionModel::class.java) { FileTransmissionModel() }
