// Stand-in for the IDE host: a UI component's provider of data for the actions invoked in it.
package com.intellij.openapi.actionSystem

fun interface UiDataProvider {
  fun uiDataSnapshot(sink: DataSink)
}
