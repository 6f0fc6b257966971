package com.jetbrains.thinclient.sshAgentProxy

import com.intellij.util.messages.Topic

/** Hears when the user switches SSH agent forwarding on or off (an application message bus topic). */
interface SshAgentForwardingSettingsListener {
  fun onEnabledSettingChanged(newValue: Boolean)

  companion object {
    @JvmField
    val TOPIC: Topic<SshAgentForwardingSettingsListener> = Topic(SshAgentForwardingSettingsListener::class.java)
  }
}
