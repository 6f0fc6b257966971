// Stand-in for the rd platform: the patch engine of one client. Sessions nest; changes go to the innermost;
// a session opened to send on close fires its patch on [patches] (what the protocol delivers to the client).
package com.jetbrains.rd.ide.requests

import com.intellij.openapi.client.ClientAppSession
import com.intellij.openapi.diagnostic.Logger
import com.jetbrains.rd.ide.model.RdPatch
import com.jetbrains.rd.util.reactive.Signal
import kotlinx.coroutines.CompletableDeferred

class RdPatchEngine : PatchEngine {
  /** The patches sent to the client. */
  val patches: Signal<RdPatch> = Signal()

  private val sessions = ArrayDeque<AccumulatingSession>()

  /** The innermost open session, or null. */
  val currentSession: AccumulatingSession?
    get() = synchronized(sessions) { sessions.lastOrNull() }

  override val hasActivePatch: Boolean
    get() = currentSession != null

  override val currentChangeScope: ChangeScope
    get() = currentSession?.changeScope ?: throw IllegalStateException("No open patch session")

  override fun softAssertThereIsNoActivePatch(reason: String) {
    currentSession?.let { Logger.getInstance(RdPatchEngine::class.java).warn("Patch session '${it.name}' is open: $reason") }
  }

  override fun openAccumulatingSession(sendOnClose: Boolean, name: String, session: ClientAppSession?): ChangeAccumulatingSessionToken {
    val accumulating = AccumulatingSession(name, sendOnClose)
    synchronized(sessions) { sessions.addLast(accumulating) }
    return ChangeAccumulatingSessionToken(accumulating)
  }

  override fun closeCurrentSession(name: String) {
    close(synchronized(sessions) { sessions.removeLastOrNull() } ?: return)
  }

  private fun close(session: AccumulatingSession) {
    if (session.sendOnClose) {
      val patch = session.buildPatchAndClear()
      if (patch.items.isNotEmpty()) patches.fire(patch)
    }
    session.completed.complete(Unit)
  }

  class AccumulatingSession internal constructor(val name: String, internal val sendOnClose: Boolean) {
    val changeScope: ChangeScope = ChangeScope()
    internal val completed = CompletableDeferred<Unit>()

    /** The changes so far as one patch; the session starts empty again. */
    fun buildPatchAndClear(): RdPatch = RdPatch(changeScope.takeAll())

    /** Waits until the session is closed. */
    suspend fun awaitCompleted() = completed.await()
  }

  /** Closing the token closes its session if it is still open. */
  inner class ChangeAccumulatingSessionToken internal constructor(val session: AccumulatingSession) : AutoCloseable {
    override fun close() {
      if (synchronized(sessions) { sessions.remove(session) }) close(session)
    }
  }
}
