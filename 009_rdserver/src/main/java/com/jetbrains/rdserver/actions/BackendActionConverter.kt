package com.jetbrains.rdserver.actions

import com.intellij.openapi.actionSystem.ActionGroup
import com.intellij.openapi.actionSystem.AnAction
import com.intellij.openapi.actionSystem.remoting.ActionRemoteBehavior
import com.intellij.openapi.actionSystem.remoting.ActionRemoteBehaviorSpecification
import com.intellij.openapi.actionSystem.remoting.ActionWithMergeId
import com.intellij.openapi.client.ClientAppSession
import com.intellij.openapi.components.service
import com.jetbrains.rd.actions.DynamicActionsIdHolder
import com.jetbrains.rd.actions.toModel
import com.jetbrains.rd.ide.model.ActionRegistrationModel

/** Turns the host's actions into the models a client registers. */
class BackendActionConverter {
  /** What the models are made for. */
  data class Options(val session: ClientAppSession)

  /** The action's model, or null for an action that runs on the client only. */
  fun createModel(action: AnAction, options: Options): ActionRegistrationModel? {
    if ((action as? ActionRemoteBehaviorSpecification)?.behavior == ActionRemoteBehavior.FrontendOnly) return null
    val id = BackendActionIdProvider.getId(action, options.session)
             ?: (action as? ActionWithMergeId)?.mergeId
             ?: options.session.service<DynamicActionsIdHolder>().getOrCreateId(action)
    return ActionRegistrationModel(id, action is ActionGroup, (action as? ActionGroup)?.isPopup == true,
                                   action.templatePresentation.toModel(action))
  }
}
