package com.intellij.platform.split.connection.frontend.exceptions

import com.intellij.platform.split.connection.core.errors.SplitConnectionException

/** A failure of one connection attempt (the backend could not be reached): the client tries again. */
class RetryableConnectionException(message: String?, cause: Throwable? = null) : SplitConnectionException(message, cause)
