// Stand-in for the IDE host: the id of a client (the local one or a remote guest); the current one is per thread.
package com.intellij.codeWithMe

data class ClientId(val value: String) {
  companion object {
    private val current = ThreadLocal<ClientId?>()

    val localId: ClientId = ClientId("Host")

    /** The client the current thread works for, if one is set. */
    val currentOrNull: ClientId?
      get() = current.get()

    /** Runs [action] for [clientId]. */
    fun <T> withClientId(clientId: ClientId?, action: () -> T): T {
      val previous = current.get()
      current.set(clientId)
      try {
        return action()
      }
      finally {
        current.set(previous)
      }
    }
  }
}
