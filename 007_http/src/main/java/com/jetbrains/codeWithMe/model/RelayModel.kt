package com.jetbrains.codeWithMe.model

// The payloads and results of the relay server's HTTP requests.

data class RelayIdentifier(val value: String)

/** The name of the transport a client is connected over, as the relay records it. */
data class RelayTransport(val value: String)

data class ConnectPayload(
  val sessionId: String,
  val authToken: String,
  val transport: RelayTransport,
  val connectionClientId: String,
  val connectedClientMoniker: RelayIdentifier?,
  val connectedUserSubject: RelayIdentifier?,
)

data class DisconnectPayload(
  val sessionId: String,
  val authToken: String,
  val transport: RelayTransport,
  val connectionTimeMs: Long,
  val disconnectReason: String,
  val connectionClientId: String,
  val disconnectedClientMoniker: RelayIdentifier?,
  val disconnectedUserSubject: RelayIdentifier?,
)

data class LegacyConnectPayload(val transport: RelayTransport, val connectionClientId: String)

data class LegacyDisconnectPayload(
  val transport: RelayTransport,
  val connectionTimeMs: Long,
  val disconnectReason: String,
  val connectionClientId: String,
)

data class RefreshPayload(val sessionId: String, val authToken: String)

/** Opens a relay session for a host. */
data class SessionPayload(val hostId: String)

data class SessionResult(val sessionId: String, val authToken: String)

data class CommandPayload(val sessionId: String, val authToken: String, val command: String)

data class CommandResult(val result: String?)

data class TokenExchangeResult(val sessionId: String, val authToken: String)
