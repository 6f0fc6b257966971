// Stand-in for the rd protocol library: a value to read and advise on; advising gets the current value first.
package com.jetbrains.rd.util.reactive

interface IPropertyView<out T> : ISource<T> {
  val value: T
}
