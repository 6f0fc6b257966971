package com.intellij.cwm.transport.http

/** A session on a relay server. */
sealed class RelaySession(private val serverUrl: String) {
  fun serverUrl(): String = serverUrl
}

/** A session the relay knows, with the token that authorizes its requests. */
class AuthorizedRelaySession(serverUrl: String, private val sessionId: String, private val authToken: String) : RelaySession(serverUrl) {
  fun sessionId(): String = sessionId
  fun authToken(): String = authToken
}

/** A session that has only a one-time token yet, to be exchanged for an authorized one. */
class OneTimeTokenRelaySession(serverUrl: String) : RelaySession(serverUrl)
