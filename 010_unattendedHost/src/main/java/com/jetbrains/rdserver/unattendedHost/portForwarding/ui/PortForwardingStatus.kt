package com.jetbrains.rdserver.unattendedHost.portForwarding.ui

import com.intellij.icons.AllIcons
import com.jetbrains.rd.platform.codeWithMe.portForwarding.ForwardedPort
import com.jetbrains.rdserver.SplitBackendBundle
import javax.swing.Icon

/** The state of a port's forwarding as the tab shows it. */
sealed class PortForwardingStatus {
  /** The listening socket is bound. */
  object Success : PortForwardingStatus()

  /** The listening socket is not bound yet. */
  object Pending : PortForwardingStatus() {
    fun getDefaultIcon(): Icon = AllIcons.General.BalloonInformation

    fun getMessage(port: ForwardedPort?): String =
      if (port == null) SplitBackendBundle.message("port.forwarding.status.pending")
      else SplitBackendBundle.message("port.forwarding.status.pending.port", port.targetPortNumber)
  }

  /** The listening socket could not be bound. */
  class Error(val reason: String?) : PortForwardingStatus()
}
