package com.intellij.cwm.plugin.options

import java.net.URL

/** Which lobby server the host registers its sessions with. */
sealed class LobbyServerConfiguration {
  object Loading : LobbyServerConfiguration()

  object Disabled : LobbyServerConfiguration()

  class Enterprise(val serverURL: URL) : LobbyServerConfiguration()

  class Public(val url: LobbyUrl) : LobbyServerConfiguration()

  /** The public lobby's address and whether the user may change it. */
  class LobbyUrl(val isEditable: Boolean, val serverURL: URL)
}
