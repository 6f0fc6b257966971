package com.jetbrains.thinclient.connection.errors

/** The backend turned the client's wire away, or the wire ended during the handshake: not retried. */
class ConnectionException(message: String) : RemoteDevException(message)
