package com.jetbrains.rdserver.daemon

import com.intellij.openapi.client.ClientAppSession
import com.intellij.openapi.components.service
import com.jetbrains.rd.util.lifetime.Lifetime
import java.util.concurrent.ConcurrentHashMap

/** Holds back sending markup to one remote client while a reason holds (a per-client service). */
class BackendMarkupSuppressors {
  /** Suppresses the markup of all documents. */
  val globalSuppressor = MarkupSuppressor()

  class MarkupSuppressor {
    private val reasons = ConcurrentHashMap.newKeySet<Any>()

    val isSuppressed: Boolean get() = reasons.isNotEmpty()

    /** Suppresses markup for as long as [lifetime] lives. */
    fun suppress(lifetime: Lifetime, reason: String) {
      val token = Any()
      if (lifetime.onTerminationIfAlive { reasons.remove(token) }) reasons.add(token)
    }
  }

  companion object {
    fun getInstance(session: ClientAppSession): BackendMarkupSuppressors = session.service()
  }
}
