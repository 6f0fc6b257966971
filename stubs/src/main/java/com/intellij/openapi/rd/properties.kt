// Stand-in for the IDE host: rd properties mapped for the UI.
package com.intellij.openapi.rd

import com.intellij.openapi.application.runInEdt
import com.jetbrains.rd.util.lifetime.Lifetime
import com.jetbrains.rd.util.reactive.IPropertyView
import com.jetbrains.rd.util.reactive.Property

/** A property holding [map] of this one's value, updated on the UI thread while [lifetime] lasts. */
fun <T, R> IPropertyView<T>.mapIntoUiProperty(lifetime: Lifetime, map: (T) -> R): IPropertyView<R> {
  val result = Property(map(value))
  var first = true
  advise(lifetime) { newValue ->
    if (first) first = false else runInEdt { result.set(map(newValue)) }
  }
  return result
}
