// Stand-in for the IDE host: saves the settings and refreshes the files; its listeners (the descriptor's listeners of
// SaveAndSyncHandlerListener) run before each.
package com.intellij.ide

import com.intellij.openapi.application.ApplicationManager
import com.intellij.openapi.project.Project
import com.intellij.util.messages.Topic

interface SaveAndSyncHandlerListener {
  suspend fun beforeRefresh() {}

  suspend fun beforeSave(task: SaveAndSyncHandler.SaveTask, forceExecuteImmediately: Boolean) {}

  companion object {
    @JvmField
    val TOPIC: Topic<SaveAndSyncHandlerListener> = Topic(SaveAndSyncHandlerListener::class.java)
  }
}

class SaveAndSyncHandler {
  class SaveTask(val project: Project? = null, val forceSavingAllSettings: Boolean = false)

  private fun listeners(): List<SaveAndSyncHandlerListener> =
    ApplicationManager.getApplication().messageBus.getHandlers(SaveAndSyncHandlerListener.TOPIC)

  /**
   * Only the listeners run; unlike the platform, neither this nor save refreshes files or writes
   * settings afterwards.
   */
  suspend fun refreshOpenFiles() {
    listeners().forEach { it.beforeRefresh() }
  }

  suspend fun save(task: SaveTask, forceExecuteImmediately: Boolean) {
    listeners().forEach { it.beforeSave(task, forceExecuteImmediately) }
  }

  companion object {
    @JvmStatic
    fun getInstance(): SaveAndSyncHandler = ApplicationManager.getApplication().getService(SaveAndSyncHandler::class.java)
  }
}
