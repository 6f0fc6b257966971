package com.jetbrains.thinclient.connection

import com.intellij.openapi.components.service
import com.intellij.platform.split.connection.T.G.Hello
import com.intellij.remoteDev.util.LocalUserSettings
import java.util.UUID

/** What the client says about itself in a wire's handshake: this process's id and the local user's name. */
class HandshakeSettingsProvider {
  private val peerId = UUID.randomUUID().toString()

  fun getSettings(): Hello.Settings = Hello.Settings(peerId, LocalUserSettings.getUserName())

  companion object {
    fun current(): HandshakeSettingsProvider = service()
  }
}
