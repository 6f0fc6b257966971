// Stand-in for the rd protocol library: a task whose result is set once by the handler of a call.
package com.jetbrains.rd.framework.impl

import com.jetbrains.rd.framework.IRdTask
import com.jetbrains.rd.framework.RdTaskResult
import com.jetbrains.rd.util.reactive.Property

open class RdTask<T> : IRdTask<T> {
  override val result: Property<RdTaskResult<T>?> = Property(null)

  fun set(value: T) = setResult(RdTaskResult.Success(value))

  fun setResult(value: RdTaskResult<T>) {
    synchronized(this) {
      if (result.value != null) return
      result.value = value
    }
  }

  fun cancel() = setResult(RdTaskResult.Cancelled())

  fun fault(error: Throwable) = setResult(RdTaskResult.Fault(error))

  companion object {
    fun <T> fromResult(value: T): RdTask<T> = RdTask<T>().apply { set(value) }
  }
}
