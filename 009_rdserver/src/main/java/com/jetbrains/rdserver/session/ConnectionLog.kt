package com.jetbrains.rdserver.session

import com.intellij.openapi.diagnostic.Logger

/** The log of the backend's connections. */
object ConnectionLog {
  private val LOG = Logger.getInstance(ConnectionLog::class.java)

  fun getLogger(): Logger = LOG
}
