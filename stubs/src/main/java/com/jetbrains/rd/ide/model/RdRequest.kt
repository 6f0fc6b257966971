// Stand-in for the rd protocol models of the IDE host: the frontend's requests to the backend, and the call that carries them, numbered, on the
// frontend session's protocol.
package com.jetbrains.rd.ide.model

import com.jetbrains.rd.framework.IProtocol
import com.jetbrains.rd.framework.impl.RdCall

abstract class RdRequest

class RdRefreshRequest : RdRequest()

class RdSaveAllRequest : RdRequest()

class RdSaveSettingsRequest(val forceSavingAllSettings: Boolean, val forceExecuteImmediately: Boolean) : RdRequest()

class RdRequestCall(val id: Long, val request: RdRequest)

class FrontendRequestsModel {
  val request: RdCall<RdRequestCall, Unit> = RdCall()
}

val IProtocol.frontendRequestsModel: FrontendRequestsModel
  get() = getOrCreateExtension(FrontendRequestsModel::class.java) { FrontendRequestsModel() }
