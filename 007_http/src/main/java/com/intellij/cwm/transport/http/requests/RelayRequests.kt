/*
 * Each request class pairs a path under the relay's base URI with the JSON fields it writes from
 * its payload. RelayHttpClientBase wraps the fields from writeBody in one object and posts it to
 * uri. The session, refresh and command requests send sessionId and authToken; the legacy connect
 * and disconnect send only transport and client fields, under paths without the session prefix.
 * The session and token-exchange requests send no auth token.
 */
package com.intellij.cwm.transport.http.requests

import com.fasterxml.jackson.core.JsonGenerator
import com.jetbrains.codeWithMe.model.CommandPayload
import com.jetbrains.codeWithMe.model.ConnectPayload
import com.jetbrains.codeWithMe.model.DisconnectPayload
import com.jetbrains.codeWithMe.model.LegacyConnectPayload
import com.jetbrains.codeWithMe.model.LegacyDisconnectPayload
import com.jetbrains.codeWithMe.model.RefreshPayload
import com.jetbrains.codeWithMe.model.SessionPayload
import java.net.URI

/** A POST request to the relay server: the path under the server's URI and the JSON object it sends. */
abstract class RelayRequest(serverUri: URI, path: String) {
  val uri: URI = URI(serverUri.toString().trimEnd('/') + "/" + path)

  /** Writes the fields of the request's JSON object. */
  abstract fun writeBody(json: JsonGenerator)
}

/**
 * An absent moniker or user subject is written as a JSON null field rather than left out, for
 * example "userSubject":null.
 */
class ConnectRequest(uri: URI, private val payload: ConnectPayload) : RelayRequest(uri, "session/connect") {
  override fun writeBody(json: JsonGenerator): Unit = with(payload) {
    json.writeStringField("sessionId", sessionId)
    json.writeStringField("authToken", authToken)
    json.writeStringField("transport", transport.value)
    json.writeStringField("clientId", connectionClientId)
    json.writeStringField("clientMoniker", connectedClientMoniker?.value)
    json.writeStringField("userSubject", connectedUserSubject?.value)
  }
}

/**
 * The connection time is written as a JSON number, and the optional identifiers become null fields
 * as in the connect request.
 */
class DisconnectRequest(uri: URI, private val payload: DisconnectPayload) : RelayRequest(uri, "session/disconnect") {
  override fun writeBody(json: JsonGenerator): Unit = with(payload) {
    json.writeStringField("sessionId", sessionId)
    json.writeStringField("authToken", authToken)
    json.writeStringField("transport", transport.value)
    json.writeNumberField("connectionTimeMs", connectionTimeMs)
    json.writeStringField("reason", disconnectReason)
    json.writeStringField("clientId", connectionClientId)
    json.writeStringField("clientMoniker", disconnectedClientMoniker?.value)
    json.writeStringField("userSubject", disconnectedUserSubject?.value)
  }
}

/**
 * Sends only the transport name and the client id, with no session id or token.
 */
class LegacyConnectRequest(uri: URI, private val payload: LegacyConnectPayload) : RelayRequest(uri, "connect") {
  override fun writeBody(json: JsonGenerator) {
    json.writeStringField("transport", payload.transport.value)
    json.writeStringField("clientId", payload.connectionClientId)
  }
}

/**
 * Like the disconnect request, but with no session id, token or identifiers.
 */
class LegacyDisconnectRequest(uri: URI, private val payload: LegacyDisconnectPayload) : RelayRequest(uri, "disconnect") {
  override fun writeBody(json: JsonGenerator): Unit = with(payload) {
    json.writeStringField("transport", transport.value)
    json.writeNumberField("connectionTimeMs", connectionTimeMs)
    json.writeStringField("reason", disconnectReason)
    json.writeStringField("clientId", connectionClientId)
  }
}

/**
 * Sends only the session id and token that the relay checks.
 */
class RefreshRequest(uri: URI, private val payload: RefreshPayload) : RelayRequest(uri, "session/refresh") {
  override fun writeBody(json: JsonGenerator) {
    json.writeStringField("sessionId", payload.sessionId)
    json.writeStringField("authToken", payload.authToken)
  }
}

/**
 * The only field is the host id; the relay's answer is read as a SessionResult holding the new
 * session id and token.
 */
class SessionRequest(uri: URI, private val payload: SessionPayload) : RelayRequest(uri, "session") {
  override fun writeBody(json: JsonGenerator) {
    json.writeStringField("hostId", payload.hostId)
  }
}

/**
 * The command text goes with the session's credentials; the answer's optional result becomes a
 * CommandResult.
 */
class CommandRequest(uri: URI, private val payload: CommandPayload) : RelayRequest(uri, "session/command") {
  override fun writeBody(json: JsonGenerator) {
    json.writeStringField("sessionId", payload.sessionId)
    json.writeStringField("authToken", payload.authToken)
    json.writeStringField("command", payload.command)
  }
}

/**
 * Sends the one-time token alone; the answer must hold a session id and an auth token.
 */
class TokenExchangeRequest(uri: URI, private val oneTimeToken: String) : RelayRequest(uri, "token/exchange") {
  override fun writeBody(json: JsonGenerator) {
    json.writeStringField("token", oneTimeToken)
  }
}
