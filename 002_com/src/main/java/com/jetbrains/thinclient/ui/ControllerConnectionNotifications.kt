package com.jetbrains.thinclient.ui

import com.intellij.openapi.ui.Messages
import com.jetbrains.thinclient.PlatformFrontendSplitBundle

/** What the controlling client is told when its connection ends; each dialog calls its onDismiss when it is closed. */
object ControllerConnectionNotifications {
  fun showOtherControllerConnectedDialog(onDismiss: () -> Unit) {
    Messages.showErrorDialog(PlatformFrontendSplitBundle.message("controller.other.connected.text"),
                             PlatformFrontendSplitBundle.message("controller.connection.title"))
    onDismiss()
  }

  fun showRemoteDevErrorDialog(message: String, onDismiss: () -> Unit) {
    Messages.showErrorDialog(message, PlatformFrontendSplitBundle.message("controller.connection.title"))
    onDismiss()
  }
}
