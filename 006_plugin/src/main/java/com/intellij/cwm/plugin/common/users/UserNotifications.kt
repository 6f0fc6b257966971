package com.intellij.cwm.plugin.common.users

import com.intellij.cwm.plugin.common.CodeWithMeCommonBundle
import com.intellij.openapi.project.Project
import com.intellij.openapi.ui.Messages
import com.jetbrains.codeWithMe.model.RdUserModel

/** What the local user is told or asked about following. */
object UserNotifications {
  /** Asks whether to follow [user], then calls [onYes]; a forced request follows without asking. */
  fun askForFollowOtherUser(project: Project, user: RdUserModel, force: Boolean, onYes: () -> Unit) {
    if (force || Messages.showYesNoDialog(project, CodeWithMeCommonBundle.message("following.request.text", user.name),
                                          CodeWithMeCommonBundle.message("following.request.title"), null) == Messages.YES) {
      onYes()
    }
  }

  fun showFollowingRetargetNotification(project: Project, from: RdUserModel, to: RdUserModel) {
    Messages.showInfoMessage(project, CodeWithMeCommonBundle.message("following.retarget.text", from.name, to.name),
                             CodeWithMeCommonBundle.message("following.title"))
  }
}
