package com.jetbrains.rdserver.toolWindow

import com.intellij.openapi.Disposable
import com.intellij.openapi.client.ClientProjectSession
import com.intellij.openapi.wm.ToolWindowManager
import com.jetbrains.rd.ide.model.toolWindowsModel
import com.jetbrains.rd.util.lifetime.LifetimeDefinition
import com.jetbrains.rdserver.core.protocol

/**
 * A client's tool window host: each tool window the client opens in its model gets a backend tool window
 * of that client, which lives until the client closes it or the session ends.
 */
class BackendToolWindowHost(session: ClientProjectSession) : Disposable {
  private val lifetimeDefinition = LifetimeDefinition()

  init {
    val manager = ToolWindowManager.getInstance(session.project) as BackendServerToolWindowManager
    session.appSession.protocol.toolWindowsModel.toolWindows.view(lifetimeDefinition.lifetime) { lifetime, id, model ->
      manager.createToolWindow(id, session, model, lifetime)
    }
  }

  override fun dispose() {
    lifetimeDefinition.terminate()
  }

  companion object {
    private val timestamps = ThreadLocal<Any?>()

    /**
     * The action timestamps of the client request this thread serves, if any. Tool windows only answer
     * from their model while it is set: no factory runs and no state changes.
     */
    fun currentTimestamps(): Any? = timestamps.get()

    fun <T> withTimestamps(value: Any, action: () -> T): T {
      val previous = timestamps.get()
      timestamps.set(value)
      try {
        return action()
      }
      finally {
        timestamps.set(previous)
      }
    }
  }
}
