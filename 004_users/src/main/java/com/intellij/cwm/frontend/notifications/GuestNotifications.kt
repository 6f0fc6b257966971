/*
 * Shows modal error dialogs that tell a guest why its session stopped or failed. Each public
 * dialog method only picks a bundle key and hands it to show, which uses the key as the title and
 * the key plus ".text" as the fallback body. The following-stopped notice is instead an info
 * message on a project and takes no callback.
 */
package com.intellij.cwm.frontend.notifications

import com.intellij.cwm.plugin.common.CodeWithMeCommonBundle
import com.intellij.openapi.project.Project
import com.intellij.openapi.ui.Messages

/** What the guest is told about its session; each dialog calls its onClose when it is closed. */
object GuestNotifications {
  fun showFollowingStoppedNotification(project: Project) {
    Messages.showInfoMessage(project, CodeWithMeCommonBundle.message("following.stopped.text"), CodeWithMeCommonBundle.message("following.title"))
  }

  fun showGuestLimitReachedDialog(message: String? = null, onClose: (() -> Unit)? = null) =
    show("guest.limit.reached", message, onClose)

  fun showNoRetriesLeftDialog(message: String? = null, onClose: (() -> Unit)? = null) =
    show("guest.no.retries.left", message, onClose)

  /**
   * Here and in showCwmErrorDialog the message is not nullable, so their fallback texts are never
   * used.
   */
  fun showSessionNotFoundDialog(message: String, onClose: (() -> Unit)? = null) =
    show("guest.session.not.found", message, onClose)

  fun showCwmConnectionDeclinedDialog(message: String? = null, onClose: (() -> Unit)? = null) =
    show("guest.connection.declined", message, onClose)

  fun showFreeSessionEndedDialog(message: String? = null, onClose: (() -> Unit)? = null) =
    show("guest.free.session.ended", message, onClose)

  fun showKickedByHostDialog(message: String? = null, onClose: (() -> Unit)? = null) =
    show("guest.kicked.by.host", message, onClose)

  fun showSessionEndedByHostDialog(message: String? = null, onClose: (() -> Unit)? = null) =
    show("guest.session.ended.by.host", message, onClose)

  fun showCwmHostExitingDialog(message: String? = null, onClose: (() -> Unit)? = null) =
    show("guest.host.exiting", message, onClose)

  fun showCwmErrorDialog(message: String, onClose: (() -> Unit)? = null) =
    show("guest.error", message, onClose)

  /** An error dialog titled by [titleKey], with [message] or the title's own text, then [onClose]. */
  private fun show(titleKey: String, message: String?, onClose: (() -> Unit)?) {
    // For example, showKickedByHostDialog() with no message shows the text of
    // guest.kicked.by.host.text under the title of guest.kicked.by.host.
    Messages.showErrorDialog(message ?: CodeWithMeCommonBundle.message("$titleKey.text"), CodeWithMeCommonBundle.message(titleKey))
    // Runs only after showErrorDialog returns, that is once the dialog is closed; a null callback
    // is skipped.
    onClose?.invoke()
  }
}
