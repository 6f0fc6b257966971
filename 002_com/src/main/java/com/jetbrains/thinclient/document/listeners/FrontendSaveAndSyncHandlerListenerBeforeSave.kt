/*
 * Before a save, passes the save task's force-all-settings flag and the caller's
 * immediate-execution flag to the frontend session's async executor as a settings-save request. It
 * returns early without submitting when shouldSkip() is true or there is no session.
 */
package com.jetbrains.thinclient.document.listeners

import com.intellij.ide.SaveAndSyncHandler
import com.intellij.openapi.application.ApplicationManager
import com.jetbrains.rdclient.client.getFrontendSessionOrNull
import com.jetbrains.rdclient.requests.FrontendAsyncRequestExecutor
import com.jetbrains.thinclient.document.requests.FrontendSaveSettingsRequest

internal suspend fun frontendSaveAndSyncHandlerListenerBeforeSave(task: SaveAndSyncHandler.SaveTask, forceExecuteImmediately: Boolean)  {
    // This is the same skip check, in the same place, as the before-refresh listener, so both are
    // silenced together.
    if (FrontendSaveAllDocumentsListener.shouldSkip()) return
    val session = ApplicationManager.getApplication().getFrontendSessionOrNull() ?: return
    FrontendAsyncRequestExecutor.getInstance(session).submitRequest(FrontendSaveSettingsRequest(task.forceSavingAllSettings, forceExecuteImmediately))
}
