package com.intellij.cwm.plugin.join

import com.intellij.cwm.licensing.ClientJoinLinkData
import com.intellij.openapi.components.service
import com.intellij.openapi.project.Project

/** The join link a project is shared by, and the host session it belongs to (a project service). */
class BackendJoinLinkManager {
  @Volatile
  var currentSessionId: String? = null

  @Volatile
  var joinLinkData: ClientJoinLinkData? = null

  companion object {
    @JvmStatic
    fun getInstance(project: Project): BackendJoinLinkManager = project.service()
  }
}
