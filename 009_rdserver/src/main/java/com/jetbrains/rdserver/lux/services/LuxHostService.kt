package com.jetbrains.rdserver.lux.services

import com.intellij.openapi.components.service

/** The backend's host-side UI service (an application service). */
class LuxHostService {
  /** Whether the welcome frame waits (the unattended host started without a project). */
  @Volatile
  var isWelcomeFrameShowingPostponed: Boolean = false
    private set

  fun postponeWelcomeFrameShowing() {
    isWelcomeFrameShowingPostponed = true
  }

  companion object {
    @JvmStatic
    fun getInstance(): LuxHostService = service()
  }
}
