/*
 * Keeps one listener on each tracked action's template presentation, recorded in tracked under the
 * id of its model. Models are sent through the session's asyncActionsModel. Registration events
 * from the application message bus and sendActionRegistry both go through track. Unregistration
 * and dispose go through untrack, which detaches the listener.
 */
package com.jetbrains.rdserver.actions

import com.intellij.openapi.Disposable
import com.intellij.openapi.actionSystem.ActionManager
import com.intellij.openapi.actionSystem.AnAction
import com.intellij.openapi.actionSystem.ex.ActionRegistrationListener
import com.intellij.openapi.application.ApplicationManager
import com.intellij.openapi.client.ClientAppSession
import com.intellij.openapi.rd.defineNestedLifetime
import com.intellij.openapi.rd.util.launchOnUi
import com.jetbrains.rd.ide.model.ActionRegistrationModel
import com.jetbrains.rd.ide.model.AsyncActionsModel
import com.jetbrains.rd.ide.model.asyncActionsModel
import com.jetbrains.rdserver.core.protocol

/**
 * Tells a remote client of the host's actions (a per-client service): sends the registered ones when it starts,
 * then those registered and removed later, and an action again when its template presentation changes.
 */
class BackendActionsRegistrationHost(session: ClientAppSession) : Disposable {
  val converter = BackendActionConverter()
  private val options = BackendActionConverter.Options(session)
  /**
   * Maps a model id to its action and listener. Every read and write happens inside
   * synchronized(tracked).
   */
  private val tracked = HashMap<String, Pair<AnAction, ChangeListener>>()

  init {
    val model = session.protocol.asyncActionsModel
    // connect(this) ends the subscription when the host is disposed.
    ApplicationManager.getApplication().messageBus.connect(this).subscribe(ActionRegistrationListener.TOPIC, object : ActionRegistrationListener {
      override fun actionRegistered(id: String, action: AnAction) {
        track(action, model)?.let { fireActionRegistrations(model, listOf(it)) }
      }

      override fun actionUnregistered(id: String, action: AnAction) {
        untrack(id)
        // The id is sent even when nothing was tracked under it.
        model.unregisterActions.fire(listOf(id))
      }
    })
    defineNestedLifetime().launchOnUi { extensionCreatedRegistration(this@BackendActionsRegistrationHost, model) }
  }

  /** Sends the models of all registered actions. */
  suspend fun sendActionRegistry(model: AsyncActionsModel) {
    val actionManager = ActionManager.getInstance()
    // Actions that are missing, or that the converter gives no model for, are left out. All the
    // models go in one call.
    val models = actionManager.getActionIdList("").mapNotNull { id -> actionManager.getAction(id)?.let { track(it, model) } }
    fireActionRegistrations(model, models)
  }

  private fun track(action: AnAction, model: AsyncActionsModel): ActionRegistrationModel? {
    val registration = converter.createModel(action, options) ?: return null
    val listener = ChangeListener(this, action, options, model)
    action.templatePresentation.addPropertyChangeListener(listener)
    // put returns the pair an earlier track left under the same id. Its listener is removed, so an
    // id keeps only one listener.
    synchronized(tracked) { tracked.put(registration.id, action to listener) }?.let { (old, oldListener) ->
      old.templatePresentation.removePropertyChangeListener(oldListener)
    }
    return registration
  }

  private fun untrack(id: String) {
    synchronized(tracked) { tracked.remove(id) }?.let { (action, listener) -> action.templatePresentation.removePropertyChangeListener(listener) }
  }

  override fun dispose() {
    // The keys are copied under the lock first, because untrack takes the lock itself and removes
    // from the map being read.
    synchronized(tracked) { tracked.keys.toList() }.forEach(::untrack)
  }
}
