// Stand-in for the IDE host: carries a client id into a coroutine; it is the thread's current client
// while the coroutine runs.
package com.intellij.codeWithMe

import kotlinx.coroutines.ThreadContextElement
import kotlin.coroutines.CoroutineContext

class ClientIdContextElement(val clientId: ClientId) : ThreadContextElement<ClientId?> {
  companion object Key : CoroutineContext.Key<ClientIdContextElement>

  override val key: CoroutineContext.Key<*>
    get() = Key

  override fun updateThreadContext(context: CoroutineContext): ClientId? {
    val previous = ClientId.threadCurrent.get()
    ClientId.threadCurrent.set(clientId)
    return previous
  }

  override fun restoreThreadContext(context: CoroutineContext, oldState: ClientId?) {
    ClientId.threadCurrent.set(oldState)
  }
}

fun ClientId.asContextElement(): CoroutineContext.Element = ClientIdContextElement(this)
