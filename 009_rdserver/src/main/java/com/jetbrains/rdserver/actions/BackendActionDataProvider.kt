package com.jetbrains.rdserver.actions

import com.intellij.openapi.actionSystem.DataSink
import com.intellij.openapi.actionSystem.DataSnapshot
import com.intellij.openapi.extensions.ExtensionPointName

/**
 * Adds data for an action a remote client runs on the backend, from what the request already holds
 * (see [BackendDataKeys]). The providers are asked in order by [BackendActionDataContext].
 */
interface BackendActionDataProvider {
  fun dataSnapshot(sink: DataSink, snapshot: DataSnapshot)

  companion object {
    @JvmField
    val EP: ExtensionPointName<BackendActionDataProvider> = ExtensionPointName("com.intellij.backendActionDataProvider")
  }
}
