package com.intellij.platform.split.connection.frontend.exceptions

import com.intellij.platform.split.connection.core.errors.SplitConnectionException

/** A failure that ends the client's connection attempts: it is not retried. */
open class ConnectionAbortedException(message: String?, cause: Throwable? = null) : SplitConnectionException(message, cause)
