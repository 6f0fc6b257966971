package com.jetbrains.thinclient.connection2

import java.net.URI

/** The client is already connected elsewhere: the link is not followed. */
data object DisconnectStep : ConnectionStep {
  override fun describe(): String = "Already connected: the link is not followed"

  override suspend fun run() {}
}

/** The client cannot open the link [uri]. */
class ReconnectStep(val uri: URI) : ConnectionStep {
  override fun describe(): String = "Cannot open $uri"

  override suspend fun run() {}
}

/** The client's build [clientBuild] cannot talk to the host's [hostBuild]. */
class HandshakeStep(val clientBuild: String, val hostBuild: String) : ConnectionStep {
  override fun describe(): String = "Client $clientBuild and host $hostBuild do not match"

  override suspend fun run() {}
}
