// Stand-in for the rd protocol library: the answering side of a call. The handler gets the lifetime of
// the request and the request, and returns a task that it completes.
package com.jetbrains.rd.framework

import com.jetbrains.rd.framework.impl.RdTask
import com.jetbrains.rd.util.lifetime.Lifetime
import com.jetbrains.rd.util.reactive.IScheduler

interface IRdEndpoint<TReq, TRes> {
  fun set(cancellationScheduler: IScheduler? = null, handlerScheduler: IScheduler? = null, handler: (Lifetime, TReq) -> RdTask<TRes>)
}
