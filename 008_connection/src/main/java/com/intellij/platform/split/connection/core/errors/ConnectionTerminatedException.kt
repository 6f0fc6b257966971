package com.intellij.platform.split.connection.core.errors

/** The backend has ended the session: connecting again to the same endpoint is pointless. */
class ConnectionTerminatedException(message: String?, cause: Throwable? = null) : SplitConnectionException(message, cause)
