package com.intellij.cwm.transport.http

import com.jetbrains.codeWithMe.model.CommandPayload
import com.jetbrains.codeWithMe.model.CommandResult
import com.jetbrains.codeWithMe.model.RelayTransport
import com.jetbrains.codeWithMe.model.SessionPayload
import com.jetbrains.codeWithMe.model.SessionResult
import com.jetbrains.codeWithMe.model.TokenExchangeResult
import java.io.IOException
import java.net.URI

/** A client of the relay server. */
interface RelayClient {
  val uri: URI

  fun connect(transport: RelayTransport, connectionClientId: String, connectedClientMoniker: String?, connectedUserSubject: String?)

  fun disconnect(transport: RelayTransport, connectionTimeMs: Long, disconnectReason: String, connectionClientId: String,
                 disconnectedClientMoniker: String?, disconnectedUserSubject: String?)

  fun sendRequest(request: SessionPayload): SessionResult

  fun sendCommand(request: CommandPayload): CommandResult

  fun refresh()

  fun exchangeToken(oneTimeToken: String): TokenExchangeResult
}

/** Creates the relay client of a session (an application service). */
class RelayClientFactory {
  fun createClient(session: RelaySession): RelayClient = RelayHttpClient(session)
}

/** The relay answered that the session or link it was asked about doesn't exist. */
class LinkNotFoundException(message: String?, cause: Throwable?) : IOException(message, cause)

/** The result of a request that answers with no content. */
object EmptyResponse
