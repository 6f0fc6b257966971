package com.intellij.cwm.plugin.options

import com.intellij.openapi.util.registry.Registry
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableStateFlow
import java.net.URL

/** The application's lobby settings: the lobby server in force, as a flow of configurations. */
class CodeWithMeSystemSettings {
  @Volatile
  private var lobbyUrl: URL = DEFAULT_LOBBY_URL

  private val config = MutableStateFlow<LobbyServerConfiguration>(LobbyServerConfiguration.Loading)

  init {
    config.value = configuration()
  }

  val currentConfig: Flow<LobbyServerConfiguration> get() = config

  /** The lobby server the public configuration uses now. */
  val serverUrl: URL get() = lobbyUrl

  fun setLobbyUrlToPropertiesComponent(url: URL) {
    lobbyUrl = url
    config.value = configuration()
  }

  private fun configuration(): LobbyServerConfiguration =
    if (!Registry.`is`("codewithme.lobby.enabled", true)) LobbyServerConfiguration.Disabled
    else LobbyServerConfiguration.Public(LobbyServerConfiguration.LobbyUrl(true, lobbyUrl))

  companion object {
    /** The lobby server used until another is set: the system property `codewithme.lobby.url`, else this machine. */
    @JvmField
    val DEFAULT_LOBBY_URL: URL = URL(System.getProperty("codewithme.lobby.url", "http://localhost:8080/"))
  }
}
