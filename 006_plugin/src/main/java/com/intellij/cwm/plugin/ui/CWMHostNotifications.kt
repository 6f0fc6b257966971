package com.intellij.cwm.plugin.ui

import com.intellij.cwm.plugin.common.CodeWithMeCommonBundle
import com.intellij.openapi.project.Project
import com.intellij.openapi.ui.Messages

/** The notifications the host shows about its session. */
object CWMHostNotifications {
  /** The ids of the host's notification balloons, as usage statistics know them. */
  enum class DisplayId(val value: String) {
    FOLLOWING_RETARGETED("cwm.host.following.retargeted")
  }

  fun notify(project: Project, displayId: DisplayId, message: String) {
    Messages.showInfoMessage(project, message, CodeWithMeCommonBundle.message("following.title") + " [" + displayId.value + "]")
  }
}
