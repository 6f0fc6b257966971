package com.jetbrains.thinclient.link

import com.intellij.openapi.components.serviceIfCreated
import com.intellij.openapi.diagnostic.logger
import com.intellij.remoteDev.util.LocalUserSettings
import com.jetbrains.thinclient.connection.ConnectionInfo
import java.net.URI
import kotlin.jvm.internal.Ref
import kotlinx.coroutines.CoroutineName
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.CoroutineStart
import kotlinx.coroutines.Job
import kotlinx.coroutines.channels.Channel
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.receiveAsFlow
import kotlinx.coroutines.launch

/** What the client is asked to do with its backend link. */
sealed interface LinkRequest

/**
 * The client's links to its backend, taken in order: a link connects (a later one while connected moves the connection
 * there), a disconnect request ends the connection. The loop starts with the first request and runs until it is terminated.
 */
class LinkConnectionLoop(private val scope: CoroutineScope) {
  private val requests = Channel<LinkRequest>(Channel.UNLIMITED)
  private val lastConnection = Ref.ObjectRef<ConnectionProcess?>()
  private val lastLink = Ref.ObjectRef<URI?>()
  private val job: Job = scope.launch(CoroutineName("Link connection loop"), CoroutineStart.LAZY) {
    requests.receiveAsFlow().collect(ConnectionTrackerCollector(lastConnection, lastLink, this@LinkConnectionLoop, this))
  }

  /** The name the user goes by on the backend. */
  val userName: String
    get() = LocalUserSettings.getUserName()

  /** Connects to the backend of [url], or moves the connection there. */
  fun connect(url: URI) {
    requests.trySend(NewConnection(url))
    job.start()
  }

  /** Ends the connection. */
  fun disconnect() {
    requests.trySend(Disconnect)
    job.start()
  }

  /** Ends the loop and its connection. */
  fun terminate() {
    requests.close()
    job.cancel()
  }

  /** The loop's work: it is complete once the loop is terminated. */
  fun job(): Job = job

  /** The scheme of the last link, or `none`. */
  internal fun linkScheme(): String = lastLink.element?.scheme ?: "none"

  /** A running connection and the endpoints it follows. */
  class ConnectionProcess(val urlFlow: MutableStateFlow<ConnectionInfo>, val job: Job)

  data object Disconnect : LinkRequest

  data class NewConnection(val url: URI) : LinkRequest

  companion object {
    val logger = logger<LinkConnectionLoop>()
  }
}

/** How the client got its link, for the usage statistics: the link's scheme. */
internal fun getRemDevLinkFlowType(): String = serviceIfCreated<LinkConnectionLoop>()?.linkScheme() ?: "none"
