// Stand-in for the rd protocol library: the pending result of a call.
package com.jetbrains.rd.framework

import com.jetbrains.rd.util.reactive.IPropertyView

interface IRdTask<out T> {
  /** Null while pending, then the result. */
  val result: IPropertyView<RdTaskResult<T>?>
}
