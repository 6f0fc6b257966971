package com.jetbrains.rdclient.requests

import com.intellij.openapi.client.ClientAppSession
import com.intellij.openapi.components.service
import com.intellij.openapi.diagnostic.logger
import com.jetbrains.rd.ide.model.RdRequestCall
import com.jetbrains.rd.ide.model.frontendRequestsModel
import com.jetbrains.rd.util.lifetime.Lifetime
import com.jetbrains.rdclient.client.protocol
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.channels.Channel
import kotlinx.coroutines.launch
import java.util.concurrent.atomic.AtomicLong

private val LOG = logger<FrontendAsyncRequestExecutor>()

/**
 * Sends the frontend's requests to the backend in the order they are submitted, one at a time; each gets
 * the next number, and [lastQueuedRequest] is the number of the last one queued (-1 before the first).
 */
class FrontendAsyncRequestExecutor(private val session: ClientAppSession, scope: CoroutineScope) {
  private val queue = Channel<RdRequestCall>(Channel.UNLIMITED)
  private val counter = AtomicLong(-1)

  val lastQueuedRequest: Long
    get() = counter.get()

  init {
    scope.launch {
      for (call in queue) {
        try {
          session.protocol.frontendRequestsModel.request.startSuspending(Lifetime.eternal, call)
        }
        catch (e: Exception) {
          LOG.warn("Request ${call.id} failed", e)
        }
      }
    }
  }

  fun submitRequest(request: FrontendSimpleRequest) {
    val id = counter.incrementAndGet()
    LOG.debug("Request $id: ${request.debugDescription()}")
    queue.trySend(RdRequestCall(id, request.createModel()))
  }

  companion object {
    fun getInstance(session: ClientAppSession): FrontendAsyncRequestExecutor = session.service()
  }
}
