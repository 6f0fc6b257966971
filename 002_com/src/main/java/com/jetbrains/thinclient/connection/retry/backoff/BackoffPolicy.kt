package com.jetbrains.thinclient.connection.retry.backoff

import com.intellij.platform.split.connection.G.k
import kotlin.time.Duration
import kotlin.time.Duration.Companion.milliseconds
import kotlin.time.Duration.Companion.seconds

/**
 * How long the client waits before it tries to connect again: [initial] at first, doubled at each later
 * attempt up to [max]. The attempts of a link start over once it connects or another link comes.
 */
class BackoffPolicy(private val initial: Duration, private val max: Duration) {
  private var attempts = 0

  @Synchronized
  fun nextDelay(): Duration {
    val retrying = k.m.G()
    if (!retrying.G()) {
      attempts = 0
      retrying.G(true)
    }
    val delay = if (attempts >= 30) max else minOf(initial * (1L shl attempts).toDouble(), max)
    attempts++
    return delay
  }

  companion object {
    private val instance = BackoffPolicy(500.milliseconds, 30.seconds)

    fun instance(): BackoffPolicy = instance
  }
}
