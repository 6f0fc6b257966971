// Stand-in for the IDE host: one round of action updates for a place and data context. It updates each
// action once (on a copy of its template presentation) and asks each group for its children once,
// and keeps what it computed.
package com.intellij.openapi.actionSystem.impl

import com.intellij.openapi.actionSystem.ActionGroup
import com.intellij.openapi.actionSystem.ActionUiKind
import com.intellij.openapi.actionSystem.ActionUpdateThread
import com.intellij.openapi.actionSystem.AnAction
import com.intellij.openapi.actionSystem.AnActionEvent
import com.intellij.openapi.actionSystem.DataContext
import com.intellij.openapi.actionSystem.Presentation
import com.intellij.openapi.application.EDT
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

interface SuspendingUpdateSession {
  /** The action's presentation after its update. */
  suspend fun presentation(action: AnAction): Presentation

  /** The group's children. */
  suspend fun children(group: ActionGroup): List<AnAction>

  /** The visible children, with the children of visible non-popup child groups in their place. */
  suspend fun expandedChildren(group: ActionGroup): List<AnAction>
}

interface SuspendingUpdateSessionInternal : SuspendingUpdateSession {
  /** Calls [visitor] with each action, the kind of what is kept for it, and the kept value. */
  fun visitCaches(visitor: (action: AnAction, key: String, value: Any) -> Unit)
}

class SuspendingUpdateSessionImpl(val dataContext: DataContext, val place: String) : SuspendingUpdateSessionInternal {
  private val caches = LinkedHashMap<Pair<AnAction, String>, Any>()

  override suspend fun presentation(action: AnAction): Presentation =
    cached(action, PRESENTATION) {
      val event = AnActionEvent.createEvent(action, dataContext, null, place, ActionUiKind.NONE, null)
      onUpdateThread(action) { action.update(event) }
      event.presentation
    }

  override suspend fun children(group: ActionGroup): List<AnAction> =
    cached(group, CHILDREN) {
      val event = AnActionEvent.createEvent(group, dataContext, null, place, ActionUiKind.NONE, null)
      onUpdateThread(group) { group.getChildren(event).toList() }
    }

  override suspend fun expandedChildren(group: ActionGroup): List<AnAction> =
    children(group).flatMap { child ->
      when {
        !presentation(child).isVisible -> emptyList()
        child is ActionGroup && !child.isPopup -> expandedChildren(child)
        else -> listOf(child)
      }
    }

  override fun visitCaches(visitor: (action: AnAction, key: String, value: Any) -> Unit) {
    val entries = synchronized(caches) { caches.entries.toList() }
    for ((key, value) in entries) visitor(key.first, key.second, value)
  }

  private suspend fun <T : Any> cached(action: AnAction, kind: String, compute: suspend () -> T): T {
    synchronized(caches) { caches[action to kind] }?.let {
      @Suppress("UNCHECKED_CAST")
      return it as T
    }
    val value = compute()
    synchronized(caches) { caches[action to kind] = value }
    return value
  }

  private suspend fun <T> onUpdateThread(action: AnAction, block: () -> T): T =
    if (action.actionUpdateThread == ActionUpdateThread.EDT) withContext(Dispatchers.EDT) { block() } else block()

  companion object {
    const val PRESENTATION: String = "presentation"
    const val CHILDREN: String = "children"
  }
}
