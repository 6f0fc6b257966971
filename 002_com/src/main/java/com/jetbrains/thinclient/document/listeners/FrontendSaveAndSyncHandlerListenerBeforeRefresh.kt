/*
 * Submits a refresh request to the current frontend session's async request executor before a
 * refresh. It does nothing when FrontendSaveAllDocumentsListener.shouldSkip() is true or no
 * frontend session exists.
 */
package com.jetbrains.thinclient.document.listeners

import com.jetbrains.thinclient.document.requests.FrontendRefreshRequest
import com.intellij.openapi.application.ApplicationManager
import com.jetbrains.rdclient.client.getFrontendSessionOrNull
import com.jetbrains.rdclient.requests.FrontendAsyncRequestExecutor

internal suspend fun frontendSaveAndSyncHandlerListenerBeforeRefresh()  {
    // The skip check runs before the session lookup, so a skipped call never touches the
    // application.
    if (FrontendSaveAllDocumentsListener.shouldSkip()) return
    val session = ApplicationManager.getApplication().getFrontendSessionOrNull() ?: return
    FrontendAsyncRequestExecutor.getInstance(session).submitRequest(FrontendRefreshRequest())
}
