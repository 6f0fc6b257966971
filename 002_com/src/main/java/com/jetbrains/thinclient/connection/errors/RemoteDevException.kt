package com.jetbrains.thinclient.connection.errors

import com.intellij.platform.split.connection.frontend.exceptions.ConnectionAbortedException

/** A failure of the connection to the backend that ends it; the user is told [errorMessage]. */
open class RemoteDevException(message: String, cause: Throwable? = null) : ConnectionAbortedException(message, cause) {
  fun errorMessage(): String = message!!
}
