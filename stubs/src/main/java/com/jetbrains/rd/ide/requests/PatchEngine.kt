// Stand-in for the rd platform: collects the changes made for a client into patches.
package com.jetbrains.rd.ide.requests

import com.intellij.openapi.client.ClientAppSession

interface PatchEngine {
  /** Whether a session is open. */
  val hasActivePatch: Boolean

  /** Where changes go: the scope of the innermost open session. */
  val currentChangeScope: ChangeScope

  /** Logs a warning if a session is open. */
  fun softAssertThereIsNoActivePatch(reason: String)

  /** Opens a session (for the changes made for [session]); if [sendOnClose], closing it sends its patch to the client. */
  fun openAccumulatingSession(sendOnClose: Boolean, name: String, session: ClientAppSession? = null): RdPatchEngine.ChangeAccumulatingSessionToken

  /** Closes the innermost open session. */
  fun closeCurrentSession(name: String)
}
