package com.jetbrains.rdserver.actions

import com.intellij.openapi.actionSystem.ActionGroup
import com.intellij.openapi.actionSystem.ActionManager
import com.intellij.openapi.actionSystem.ActionUiKind
import com.intellij.openapi.actionSystem.AnAction
import com.intellij.openapi.actionSystem.AnActionEvent
import com.intellij.openapi.actionSystem.DataContext
import com.intellij.openapi.actionSystem.ex.ActionUtil
import com.intellij.openapi.actionSystem.impl.SuspendingUpdateSession
import com.intellij.openapi.actionSystem.impl.SuspendingUpdateSessionImpl
import com.intellij.openapi.client.ClientAppSession
import com.intellij.openapi.client.ClientSessionsManager
import com.intellij.openapi.rd.util.setSuspendPreserveClientId
import com.jetbrains.rd.actions.toModel
import com.jetbrains.rd.ide.model.ActionIdAndPresentationModel
import com.jetbrains.rd.ide.model.ActionRegistrationModel
import com.jetbrains.rd.ide.model.AsyncActionGroupExpandResponse
import com.jetbrains.rd.ide.model.AsyncActionRearrangeRequest
import com.jetbrains.rd.ide.model.AsyncActionUpdateRequest
import com.jetbrains.rd.ide.model.AsyncActionsModel
import com.jetbrains.rd.ide.model.GroupIdAndChildrenModel
import com.jetbrains.rd.ide.model.PresentationModel
import com.jetbrains.rd.ide.model.RdProjectId
import com.jetbrains.rd.ide.model.asyncActionsModel
import com.jetbrains.rd.platform.toProject
import com.jetbrains.rdserver.core.protocol
import com.jetbrains.rdserver.toolWindow.BackendToolWindowHost
import kotlinx.coroutines.coroutineScope

/**
 * Answers a remote client's requests about the host's actions (a per-client service): updates an action, lists and
 * expands groups, stamps a request with timestamps and performs an action.
 */
class BackendAsyncActionHost(private val session: ClientAppSession) {
  private val converter = BackendActionConverter()
  private val options = BackendActionConverter.Options(session)

  init {
    bindWithModel(session.protocol.asyncActionsModel)
  }

  private fun bindWithModel(model: AsyncActionsModel) {
    model.getChildren.setSuspendPreserveClientId { _, request ->
      coroutineScope { BackendAsyncActionHostBindWithModel1_1(this@BackendAsyncActionHost, request)(this) }
    }
    model.updateAction.setSuspendPreserveClientId { _, request ->
      coroutineScope { BackendAsyncActionHostBindWithModel2_1(this@BackendAsyncActionHost, request)(this) }
    }
    model.expandGroup.setSuspendPreserveClientId { _, request ->
      coroutineScope { BackendAsyncActionHostBindWithModel3_1(this@BackendAsyncActionHost, request)(this) }
    }
    model.rearrangeActions.setSuspendPreserveClientId { _, request ->
      coroutineScope { BackendAsyncActionHostBindWithModel4_1(this@BackendAsyncActionHost, request)(this) }
    }
    model.createTimestamps.setSuspendPreserveClientId { _, request ->
      BackendActionTimestamps.createSet(dataContext(request.projectId)).toModel()
    }
    model.performAction.setSuspendPreserveClientId { _, request -> performAction(request) }
  }

  /** The group's visible children, with those of its non-popup child groups in their place. */
  suspend fun getChildren(request: AsyncActionUpdateRequest): List<ActionRegistrationModel> =
    updateSession(request.projectId, request.place).expandedChildren(group(request.actionId))
      .mapNotNull { converter.createModel(it, options) }

  /** The action's presentation after its update. */
  suspend fun updateAction(request: AsyncActionUpdateRequest): PresentationModel {
    val action = action(request.actionId)
    return updateSession(request.projectId, request.place).presentation(action).toModel(action)
  }

  suspend fun expandGroup(request: AsyncActionUpdateRequest): AsyncActionGroupExpandResponse =
    expand(group(request.actionId), updateSession(request.projectId, request.place))

  /** Expands the groups of the request as one group. */
  suspend fun rearrangeActions(request: AsyncActionRearrangeRequest): AsyncActionGroupExpandResponse {
    val group = CompositeIdWrapperGroup(request.actionIds.joinToString(","), request.actionIds.map { action(it) })
    return expand(group, updateSession(request.projectId, request.place))
  }

  /**
   * Performs the action when its update enables it. A stamped request runs only when its timestamps pass
   * [BackendActionTimestamps.validate], and runs with them as the current ones
   * ([BackendToolWindowHost.currentTimestamps]: tool windows answer from their models, popups show on the client).
   * Tells whether the action ran.
   */
  suspend fun performAction(request: AsyncActionUpdateRequest): Boolean {
    val action = action(request.actionId)
    val dataContext = dataContext(request.projectId)
    var timestamps: ActionTimestampSet? = null
    if (request.timestamps != null) {
      val requestSet = BackendActionTimestamps.createSet(request.timestamps)
      val result = BackendActionTimestamps.validate(session, request.actionId, requestSet, BackendActionTimestamps.createSet(dataContext))
      if (result !is TimestampUpgradeResult.Accepted) return false
      timestamps = result.timestamps
    }
    val event = AnActionEvent.createEvent(action, dataContext, null, request.place, ActionUiKind.NONE, null)
    ActionUtil.updateAction(action, event)
    if (!event.presentation.isEnabledAndVisible) return false
    if (timestamps == null) ActionUtil.performAction(action, event)
    else BackendToolWindowHost.withTimestamps(timestamps) { ActionUtil.performAction(action, event) }
    return true
  }

  private suspend fun expand(group: ActionGroup, updateSession: SuspendingUpdateSession): AsyncActionGroupExpandResponse {
    updateSession.expandedChildren(group)
    val (presentations, children, inlineActions) = dumpUpdateSessionCaches(updateSession, session, converter, options, group)
    return AsyncActionGroupExpandResponse(presentations, children, inlineActions)
  }

  private fun action(id: String): AnAction =
    ActionManager.getInstance().getAction(id) ?: throw IllegalArgumentException("No action with id $id")

  private fun group(id: String): ActionGroup =
    action(id) as? ActionGroup ?: throw IllegalArgumentException("Action $id is not a group")

  private fun updateSession(projectId: RdProjectId?, place: String) = SuspendingUpdateSessionImpl(dataContext(projectId), place)

  /** The data of the client's session with the project, or none without a project. */
  private fun dataContext(projectId: RdProjectId?): DataContext {
    val project = projectId?.toProject() ?: return DataContext.EMPTY_CONTEXT
    val projectSession = ClientSessionsManager.getProjectSession(project, session.clientId)
                         ?: throw IllegalStateException("${session} has no session with $project")
    return BackendActionDataContext(projectSession, null)
  }
}

/** The presentation of a group whose presentation the update session did not keep: it updates the group. */
suspend fun dumpChildCaches(map: Map<String, AnAction>, model: GroupIdAndChildrenModel,
                            updateSession: SuspendingUpdateSession): ActionIdAndPresentationModel {
  val group = map.getValue(model.id)
  return ActionIdAndPresentationModel(model.id, updateSession.presentation(group).toModel(group))
}
