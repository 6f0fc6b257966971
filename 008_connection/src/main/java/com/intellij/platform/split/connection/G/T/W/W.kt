package com.intellij.platform.split.connection.G.T.W

import kotlin.time.Duration
import kotlin.time.Duration.Companion.seconds

/** The connection's timeouts. */
object W {
  private val timeouts = Timeouts(30.seconds)

  fun x(): Timeouts = timeouts

  class Timeouts(private val connect: Duration) {
    /** How long the backend waits for a wire on an endpoint. */
    fun h(): Duration = connect
  }
}
