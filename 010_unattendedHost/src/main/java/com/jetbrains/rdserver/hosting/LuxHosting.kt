package com.jetbrains.rdserver.hosting

/** The backend's hosting of its UI for clients: what a client is offered to open this host's project. */
class LuxHosting private constructor() {
  val host: Host = Host()

  class Host {
    /** The http and gateway links the last opened project is offered with, or null. */
    @Volatile
    var openProjectLinks: Pair<String, String>? = null
      private set

    fun openProjectCommand(httpUrl: String, gatewayUrl: String) {
      openProjectLinks = httpUrl to gatewayUrl
    }
  }

  companion object {
    @JvmField
    val lux: LuxHosting = LuxHosting()
  }
}
