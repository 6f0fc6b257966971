// Stand-in for the rd protocol library: the asking side of a call.
package com.jetbrains.rd.framework

import com.jetbrains.rd.util.lifetime.Lifetime
import com.jetbrains.rd.util.reactive.IScheduler

interface IRdCall<TReq, TRes> {
  fun start(lifetime: Lifetime, request: TReq, responseScheduler: IScheduler? = null): IRdTask<TRes>

  /** Starts the call and waits for its result; the fault is thrown, a cancellation cancels the caller. */
  suspend fun startSuspending(lifetime: Lifetime, request: TReq): TRes

  suspend fun startSuspending(request: TReq): TRes = startSuspending(Lifetime.eternal, request)
}
