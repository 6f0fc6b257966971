package com.intellij.cwm.plugin.join

import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.delay

/**
 * Runs [action] up to [attempts] times until it succeeds, waiting between attempts a second, then [factor]
 * times longer each time; the last failure is thrown.
 */
suspend fun withExponentialRetry(factor: Double, attempts: Int, action: suspend () -> Unit) {
  var pause = 1000.0
  repeat(attempts - 1) {
    try {
      return action()
    }
    catch (e: CancellationException) {
      throw e
    }
    catch (_: Exception) {
      delay(pause.toLong())
      pause *= factor
    }
  }
  action()
}
