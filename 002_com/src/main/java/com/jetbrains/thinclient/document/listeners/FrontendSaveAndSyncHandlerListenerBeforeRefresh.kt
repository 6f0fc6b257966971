package com.jetbrains.thinclient.document.listeners

import com.jetbrains.thinclient.document.requests.FrontendRefreshRequest
import com.jetbrains.thinclient.getFrontendAppSessionOrNull
import com.jetbrains.rdclient.requests.FrontendAsyncRequestExecutor

internal suspend fun frontendSaveAndSyncHandlerListenerBeforeRefresh()  {
    if (FrontendSaveAllDocumentsListener.shouldSkip()) return
    val session = getFrontendAppSessionOrNull() ?: return
    FrontendAsyncRequestExecutor.getInstance(session).submitRequest(FrontendRefreshRequest())
}
