package com.jetbrains.rdserver.permissions

import com.intellij.cwm.plugin.permissions.CwmSharedPermissionManager
import com.intellij.openapi.client.ClientProjectSession
import com.intellij.openapi.components.service

/** What a client may change in its project (a client project service), by the project's permission model. */
class ClientPermissionManager(private val session: ClientProjectSession) {
  fun hasFileWriteAccess(): Boolean =
    CwmSharedPermissionManager.getInstance(session.project).getClientPermissionModel(session) == PermissionModel.FULL_ACCESS

  companion object {
    @JvmStatic
    fun getInstance(session: ClientProjectSession): ClientPermissionManager = session.service()
  }
}
