// Stand-in for the rd protocol library: start a call and handle its result.
package com.jetbrains.rd.framework.impl

import com.jetbrains.rd.framework.IRdCall
import com.jetbrains.rd.framework.RdTaskResult
import com.jetbrains.rd.util.lifetime.Lifetime

/** Starts the call and hands a successful result to [onSuccess]. */
fun <TReq, TRes> IRdCall<TReq, TRes>.startAndAdviseSuccess(request: TReq, onSuccess: (TRes) -> Unit) {
  start(Lifetime.eternal, request).result.advise(Lifetime.eternal) { if (it is RdTaskResult.Success) onSuccess(it.value) }
}
