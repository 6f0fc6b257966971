// Stand-in for the rd protocol library: a readable value with change notification. Advising calls the
// handler with the current value first, then with each change.
package com.jetbrains.rd.util.reactive

interface IPropertyView<out T> : ISource<T> {
  val value: T
  val change: ISource<T>
}
