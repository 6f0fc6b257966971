package com.intellij.cwm.plugin.permissions

import com.intellij.openapi.client.ClientProjectSession
import com.intellij.openapi.components.service
import com.intellij.openapi.project.Project
import com.jetbrains.rdserver.permissions.PermissionModel

/** The permissions of a project's clients (a project service): the owners have full access, guests read. */
class CwmSharedPermissionManager {
  fun getClientPermissionModel(session: ClientProjectSession): PermissionModel =
    if (session.isOwner) PermissionModel.FULL_ACCESS else PermissionModel.READ_ONLY

  companion object {
    @JvmStatic
    fun getInstance(project: Project): CwmSharedPermissionManager = project.service()
  }
}

/** The permissions as the usage statistics name them. */
fun PermissionModel.toStatisticsData(): String = name.lowercase()
