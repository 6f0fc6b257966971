package com.intellij.platform.split.connection.config.settings

import kotlin.time.Duration
import kotlin.time.Duration.Companion.seconds

/** The connection's timing settings, each with the key it is shown and found under. */
class ConnectionSettings {
  @Volatile
  var connectionIdleTimeout: Duration = DEFAULT_CONNECTION_IDLE_TIMEOUT

  @Volatile
  var pingsInterval: Duration = DEFAULT_PINGS_INTERVAL

  @Volatile
  var transportLifetimeTerminationDelay: Duration = DEFAULT_TRANSPORT_LIFETIME_TERMINATION_DELAY

  fun connectionIdleTimeoutKey(): String = "connection.idle.timeout"

  fun pingsIntervalKey(): String = "connection.pings.interval"

  fun transportLifetimeTerminationDelayKey(): String = "connection.transport.lifetime.termination.delay"

  /** The default of the setting under [key], or null for a key that is no setting. */
  fun defaultValue(key: String): Duration? = when (key) {
    connectionIdleTimeoutKey() -> DEFAULT_CONNECTION_IDLE_TIMEOUT
    pingsIntervalKey() -> DEFAULT_PINGS_INTERVAL
    transportLifetimeTerminationDelayKey() -> DEFAULT_TRANSPORT_LIFETIME_TERMINATION_DELAY
    else -> null
  }

  companion object {
    private val DEFAULT_CONNECTION_IDLE_TIMEOUT = 30.seconds
    private val DEFAULT_PINGS_INTERVAL = 1.seconds
    private val DEFAULT_TRANSPORT_LIFETIME_TERMINATION_DELAY = 10.seconds

    val settings: ConnectionSettings = ConnectionSettings()
  }
}
