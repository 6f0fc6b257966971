package com.intellij.platform.split.connection.core.errors

/** A failure of the connection between a client and the backend. */
open class SplitConnectionException(message: String?, cause: Throwable? = null) : Exception(message, cause)
