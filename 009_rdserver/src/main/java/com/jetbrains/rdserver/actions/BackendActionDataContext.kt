package com.jetbrains.rdserver.actions

import com.intellij.openapi.actionSystem.CommonDataKeys
import com.intellij.openapi.actionSystem.DataContext
import com.intellij.openapi.actionSystem.DataKey
import com.intellij.openapi.actionSystem.DataSink
import com.intellij.openapi.actionSystem.DataSnapshot
import com.intellij.openapi.client.ClientProjectSession
import com.jetbrains.rdserver.actions.timestamps.BackendProjectViewSelection

/**
 * The data of an action a remote client runs on the backend: the client's session, its project and its project view
 * selection, then what each [BackendActionDataProvider] adds. A value put later for the same key replaces the earlier.
 */
class BackendActionDataContext(session: ClientProjectSession, selection: BackendProjectViewSelection?) : DataContext {
  private val values = LinkedHashMap<String, Lazy<Any?>>()

  init {
    values[BackendDataKeys.PROJECT_SESSION.name] = lazyOf(session)
    values[CommonDataKeys.PROJECT.name] = lazyOf(session.project)
    if (selection != null) values[BackendDataKeys.PROJECT_VIEW_SELECTION.name] = lazyOf(selection)
    val snapshot = object : DataSnapshot {
      @Suppress("UNCHECKED_CAST")
      override fun <T : Any> get(key: DataKey<T>): T? = values[key.name]?.value as T?
    }
    val sink = object : DataSink {
      override fun <T : Any> set(key: DataKey<T>, data: T?) {
        values[key.name] = lazyOf(data)
      }

      override fun <T : Any> lazy(key: DataKey<T>, data: () -> T?) {
        values[key.name] = lazy(data)
      }

      override fun <T : Any> lazyNull(key: DataKey<T>) {
        values[key.name] = lazyOf(null)
      }
    }
    for (provider in BackendActionDataProvider.EP.extensionList) {
      provider.dataSnapshot(sink, snapshot)
    }
  }

  override fun getData(dataId: String): Any? = values[dataId]?.value
}
