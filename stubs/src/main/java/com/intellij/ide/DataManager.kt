// Stand-in for the IDE host: the data context of a UI component: what the data providers registered on it and on
// its parents put (an inner one's value for a key first; within one provider the last value put), the project
// view panes being such providers.
package com.intellij.ide

import com.intellij.openapi.actionSystem.DataContext
import com.intellij.openapi.actionSystem.DataKey
import com.intellij.openapi.actionSystem.DataSink
import com.intellij.openapi.actionSystem.UiDataProvider
import java.awt.Component
import javax.swing.JComponent

class DataManager private constructor() {
  fun getDataContext(component: Component?): DataContext {
    val values = HashMap<String, Lazy<Any?>>()
    for (provider in generateSequence(component) { it.parent }.mapNotNull { (it as? JComponent)?.getClientProperty(UiDataProvider::class.java) }) {
      val own = HashMap<String, Lazy<Any?>>()
      (provider as UiDataProvider).uiDataSnapshot(object : DataSink {
        override fun <T : Any> set(key: DataKey<T>, data: T?) {
          own[key.name] = lazyOf(data)
        }

        override fun <T : Any> lazy(key: DataKey<T>, data: () -> T?) {
          own[key.name] = kotlin.lazy(data)
        }

        override fun <T : Any> lazyNull(key: DataKey<T>) {
          own[key.name] = lazyOf(null)
        }
      })
      own.forEach { (key, value) -> values.putIfAbsent(key, value) }
    }
    return DataContext { values[it]?.value }
  }

  companion object {
    private val instance = DataManager()

    @JvmStatic
    fun getInstance(): DataManager = instance

    @JvmStatic
    fun registerUiDataProvider(component: JComponent, provider: UiDataProvider) {
      component.putClientProperty(UiDataProvider::class.java, provider)
    }
  }
}
