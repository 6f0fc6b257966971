/*
 * Rebuilds the registration model for one action each time it reports a property change, and fires
 * it to the actions model as a one-item list on the event dispatch thread.
 */
package com.jetbrains.rdserver.actions

import com.intellij.openapi.actionSystem.AnAction
import com.intellij.openapi.application.runInEdt
import com.jetbrains.rd.ide.model.AsyncActionsModel

import java.beans.PropertyChangeEvent
import java.beans.PropertyChangeListener

/**
 * Re-sends the registration of [action] whenever one of its properties changes.
 */
class ChangeListener(private val host: BackendActionsRegistrationHost,
                     private val action: AnAction,
                     private val options: BackendActionConverter.Options,
                     private val actionsModel: AsyncActionsModel) : PropertyChangeListener {

  override fun propertyChange(evt: PropertyChangeEvent) {
    // Conversion and firing run on the event dispatch thread, whatever thread raised the change.
    runInEdt {
      val model = host.converter.createModel(action, options)

      // A null model sends no update for this change.
      if (model != null) {
        actionsModel.registerActions.fire(arrayListOf(model))
      }
    }
  }
}
