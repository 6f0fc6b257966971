package com.jetbrains.thinclient.link

import com.jetbrains.thinclient.ui.ControllerConnectionNotifications

/**
 * Shows a dialog telling the user that another controller has connected.
 * Its callback terminates the loop.
 */
internal fun notifyOtherControllerConnected(loop: LinkConnectionLoop) {
  ControllerConnectionNotifications.showOtherControllerConnectedDialog(
    onDismiss = { loop.terminate() },
  )
}
