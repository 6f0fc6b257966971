package com.jetbrains.rdserver.actions

import com.intellij.openapi.actionSystem.DataContext
import com.intellij.openapi.client.ClientAppSession
import com.jetbrains.rd.ide.model.ActionTimestampSetModel

/**
 * Stamps action requests with the timestamps of the [BackendActionTimestampProvider]s and checks them when the
 * action is to run, with the [BackendActionTimestampValidator]s.
 */
object BackendActionTimestamps {
  fun createSet(dataContext: DataContext,
                providers: List<BackendActionTimestampProvider> = BackendActionTimestampProvider.EP.extensionList): ActionTimestampSet =
    providers.fold(ActionTimestampSet(emptyMap())) { set, provider -> set + provider.createSet(dataContext) }

  fun createSet(model: ActionTimestampSetModel,
                providers: List<BackendActionTimestampProvider> = BackendActionTimestampProvider.EP.extensionList): ActionTimestampSet =
    providers.fold(ActionTimestampSet(emptyMap())) { set, provider -> set + provider.createSet(model) }

  /**
   * A refusal of any validator refuses; else an acceptance of any validator accepts; else the request is accepted
   * when none of its timestamps is stale.
   */
  fun validate(session: ClientAppSession, actionId: String, requestSet: ActionTimestampSet, actualSet: ActionTimestampSet,
               validators: List<BackendActionTimestampValidator> = BackendActionTimestampValidator.EP.extensionList): TimestampUpgradeResult {
    val results = validators.mapNotNull { it.validate(session, actionId, requestSet, actualSet) }
    results.firstOrNull { it is TimestampUpgradeResult.Refused }?.let { return it }
    results.firstOrNull()?.let { return it }
    val stale = requestSet.staleNames(actualSet)
    return if (stale.isEmpty()) TimestampUpgradeResult.Accepted(requestSet)
    else TimestampUpgradeResult.Refused("Stale timestamps of $actionId: ${stale.joinToString()}")
  }
}
