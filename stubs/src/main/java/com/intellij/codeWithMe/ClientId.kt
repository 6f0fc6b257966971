// Stand-in for the IDE host: the id of the client (the local user or a remote one) on whose behalf the
// current code runs. It is held per thread and carried into coroutines by asContextElement().
package com.intellij.codeWithMe

import kotlin.coroutines.CoroutineContext

data class ClientId(val value: String) {
  companion object {
    @JvmStatic
    val localId: ClientId = ClientId("Host")

    internal val threadCurrent = ThreadLocal<ClientId?>()

    /** The client of the calling code; the local one outside any other. */
    @JvmStatic
    val current: ClientId
      get() = threadCurrent.get() ?: localId

    @JvmStatic
    val currentOrNull: ClientId?
      get() = threadCurrent.get()

    @JvmStatic
    val isCurrentlyUnderLocalId: Boolean
      get() = current.isLocal

    /** Runs [action] with [clientId] as the current client, then restores the previous one. */
    @JvmStatic
    fun <T> withClientId(clientId: ClientId?, action: () -> T): T {
      val previous = threadCurrent.get()
      threadCurrent.set(clientId)
      try {
        return action()
      }
      finally {
        threadCurrent.set(previous)
      }
    }

    /** The current client as a coroutine context element. */
    @JvmStatic
    fun coroutineContext(): CoroutineContext = current.asContextElement()
  }

  val isLocal: Boolean
    get() = this == localId
}
