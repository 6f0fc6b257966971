package com.jetbrains.rdserver.session

import com.intellij.platform.split.connection.T.h.G.W
import com.intellij.platform.split.connection.T.h.G.r
import com.jetbrains.rd.util.lifetime.LifetimeDefinition
import com.jetbrains.rd.util.lifetime.isNotAlive
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.ensureActive
import kotlinx.coroutines.withContext
import java.net.SocketTimeoutException
import java.util.concurrent.CancellationException

/** Takes the next wire from the listener of [settings]; the wire lives as long as [lifetime], which ends when no wire comes. */
internal class ConnectionJob(private val settings: r, private val lifetime: LifetimeDefinition) {
  suspend operator fun invoke(): W =
    try {
      withContext(Dispatchers.IO) {
        // the listener is polled, so that a cancelled job stops waiting without closing it
        settings.listener.soTimeout = POLL_MILLIS
        var wire: W? = null
        while (wire == null) {
          ensureActive()
          if (lifetime.isNotAlive) throw CancellationException("$lifetime")
          try {
            wire = W(settings.listener.accept(), settings.type)
          }
          catch (_: SocketTimeoutException) {
          }
        }
        lifetime.onTermination { wire.close() }
        wire
      }
    }
    catch (e: Throwable) {
      lifetime.terminate()
      throw e
    }

  private companion object {
    const val POLL_MILLIS = 200
  }
}
