package com.jetbrains.rdserver.core

import com.intellij.openapi.client.ClientProjectSessionImpl
import com.intellij.openapi.project.Project
import com.jetbrains.rd.ide.model.Solution
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.async
import kotlinx.coroutines.awaitAll

/** A remote client's session with a project. */
class RemoteProjectSessionImpl(appSession: RemoteAppSessionImpl, project: Project) : ClientProjectSessionImpl(appSession, project) {
  /** The solution whose models reach the client; null until the delivery of the session's messages starts. */
  @Volatile
  var solution: Solution? = null

  /** Creates the session's services ahead of their first use, side by side in [scope]. */
  suspend fun preloadServices(scope: CoroutineScope) {
    registeredServiceNames.map { name -> scope.async { getService(Class.forName(name, true, javaClass.classLoader)) } }.awaitAll()
  }
}
