// Stand-in for the rd protocol library: a source whose owner fires values.
package com.jetbrains.rd.util.reactive

interface ISignal<T> : ISource<T> {
  fun fire(value: T)
}
