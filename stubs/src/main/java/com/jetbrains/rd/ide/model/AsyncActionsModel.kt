// Stand-in for the rd protocol models of the IDE host: remote actions, the host tells the client of registered and removed actions, and answers its update,
// expand, stamp and perform requests.
package com.jetbrains.rd.ide.model

import com.jetbrains.rd.framework.IProtocol
import com.jetbrains.rd.framework.impl.RdCall
import com.jetbrains.rd.util.reactive.Signal

class AsyncActionsModel {
  val registerActions: Signal<List<ActionRegistrationModel>> = Signal()
  val unregisterActions: Signal<List<String>> = Signal()
  val getChildren: RdCall<AsyncActionUpdateRequest, List<ActionRegistrationModel>> = RdCall()
  val updateAction: RdCall<AsyncActionUpdateRequest, PresentationModel> = RdCall()
  val expandGroup: RdCall<AsyncActionUpdateRequest, AsyncActionGroupExpandResponse> = RdCall()
  val rearrangeActions: RdCall<AsyncActionRearrangeRequest, AsyncActionGroupExpandResponse> = RdCall()
  val createTimestamps: RdCall<AsyncActionUpdateRequest, ActionTimestampSetModel> = RdCall()
  val performAction: RdCall<AsyncActionUpdateRequest, Boolean> = RdCall()
}

val IProtocol.asyncActionsModel: AsyncActionsModel
  get() = getOrCreateExtension(AsyncActionsModel::class.java) { AsyncActionsModel() }
