package com.jetbrains.rdserver.actions

import com.jetbrains.rd.ide.model.ActionRegistrationModel
import com.jetbrains.rd.ide.model.AsyncActionsModel

/**
 * Fires [models] through [AsyncActionsModel.registerActions] of [actionsModel].
 */
internal fun fireActionRegistrations(actionsModel: AsyncActionsModel, models: List<ActionRegistrationModel>) {
  actionsModel.registerActions.fire(models)
}

/**
 * Sends the action registry for [model] through [host].
 */
internal suspend fun extensionCreatedRegistration(host: BackendActionsRegistrationHost, model: AsyncActionsModel) {
  host.sendActionRegistry(model)
}
