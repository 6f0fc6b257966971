package com.jetbrains.thinclient.connection

import com.intellij.openapi.diagnostic.logger
import com.jetbrains.thinclient.connection.state.StateSource
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.filter
import kotlinx.coroutines.flow.takeWhile
import kotlinx.coroutines.isActive

private val LOG = logger<ConnectionInfo>()

/** While [scope] is active, reports each move of the current connection's endpoint away from [fromState]. */
internal suspend fun endpointWatcher(fromState: ConnectionInfo, scope: CoroutineScope) {
  val endpoints = StateSource.getInstance().endpoints ?: return
  endpoints.takeWhile { scope.isActive }.filter { it.uri != fromState.uri }.collect {
    LOG.info("Endpoint moved from ${fromState.uri} to ${it.uri} while reconnecting")
  }
}
