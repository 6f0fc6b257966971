/*
 * Hooks the platform's save-and-sync events and hands each one to a function named after the
 * listener and the event, passing the arguments through unchanged.
 */
package com.jetbrains.thinclient.document.listeners

import com.intellij.ide.SaveAndSyncHandler
import com.intellij.ide.SaveAndSyncHandlerListener

/** Forwards the frontend's saves and refreshes to the backend. */
class FrontendSaveAndSyncHandlerListener : SaveAndSyncHandlerListener {
  override suspend fun beforeRefresh() {
    frontendSaveAndSyncHandlerListenerBeforeRefresh()
  }

  /**
   * Both the task and the immediacy flag go on as given.
   */
  override suspend fun beforeSave(task: SaveAndSyncHandler.SaveTask, forceExecuteImmediately: Boolean) {
    frontendSaveAndSyncHandlerListenerBeforeSave(task, forceExecuteImmediately)
  }
}
