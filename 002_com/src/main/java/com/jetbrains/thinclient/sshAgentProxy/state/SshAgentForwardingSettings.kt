package com.jetbrains.thinclient.sshAgentProxy.state

import com.intellij.openapi.components.service
import com.intellij.util.getApplication
import com.jetbrains.thinclient.sshAgentProxy.ConnectionParams
import com.jetbrains.thinclient.sshAgentProxy.SshAgentForwardingSettingsListener

/**
 * The client's SSH agent forwarding settings: whether it forwards at all (off until the user switches it on), the last
 * choice made in the request dialog, and the agent the user allowed for the rest of this session.
 */
class SshAgentForwardingSettings {
  @Volatile
  private var forwardingEnabled = false

  @Volatile
  var lastDialogAuthState: AuthDialogState? = null

  @Volatile
  var currentSessionParams: ConnectionParams? = null

  fun getForwardingEnabled(): Boolean = forwardingEnabled

  /** Switches forwarding on or off and tells the listeners. */
  fun setForwardingEnabled(enabled: Boolean) {
    if (forwardingEnabled == enabled) return
    forwardingEnabled = enabled
    getApplication().messageBus.syncPublisher(SshAgentForwardingSettingsListener.TOPIC).onEnabledSettingChanged(enabled)
  }

  companion object {
    @JvmStatic
    fun getInstance(): SshAgentForwardingSettings = service()
  }
}
