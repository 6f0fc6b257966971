package com.jetbrains.thinclient.link

import com.jetbrains.thinclient.connection.errors.RemoteDevException
import com.jetbrains.thinclient.ui.ControllerConnectionNotifications

/**
 * Shows a dialog with the remote-dev error message. Its callback terminates the loop.
 */
internal fun notifyRemoteDevError(loop: LinkConnectionLoop, e: Throwable) {
  val reason = (e as RemoteDevException).errorMessage()

  ControllerConnectionNotifications.showRemoteDevErrorDialog(
    message = reason,
    onDismiss = { loop.terminate() },
  )
}
