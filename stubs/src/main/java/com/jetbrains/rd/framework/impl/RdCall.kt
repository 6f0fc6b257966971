// Stand-in for the rd protocol library: a call whose asking and answering sides are in this process.
// start() hands the request to the handler set on the same call, on its scheduler if one is given; the
// request's lifetime ends with the caller's lifetime or when the result arrives.
package com.jetbrains.rd.framework.impl

import com.jetbrains.rd.framework.IRdCall
import com.jetbrains.rd.framework.IRdEndpoint
import com.jetbrains.rd.framework.IRdTask
import com.jetbrains.rd.framework.RdTaskResult
import com.jetbrains.rd.util.lifetime.Lifetime
import com.jetbrains.rd.util.reactive.IScheduler
import kotlinx.coroutines.suspendCancellableCoroutine
import kotlin.coroutines.resume
import kotlin.coroutines.resumeWithException

open class RdCall<TReq, TRes> : IRdCall<TReq, TRes>, IRdEndpoint<TReq, TRes> {
  @Volatile
  private var handler: ((Lifetime, TReq) -> RdTask<TRes>)? = null
  private var handlerScheduler: IScheduler? = null

  override fun set(cancellationScheduler: IScheduler?, handlerScheduler: IScheduler?, handler: (Lifetime, TReq) -> RdTask<TRes>) {
    this.handlerScheduler = handlerScheduler
    this.handler = handler
  }

  override fun start(lifetime: Lifetime, request: TReq, responseScheduler: IScheduler?): IRdTask<TRes> {
    val task = RdTask<TRes>()
    val requestLifetime = lifetime.createNested()
    requestLifetime.onTermination { task.cancel() }
    task.result.advise(requestLifetime) { if (it != null) requestLifetime.terminate() }
    val run = {
      val current = handler
      if (current == null) {
        task.fault(IllegalStateException("No handler is set for $this"))
      }
      else {
        try {
          current(requestLifetime, request).result.advise(requestLifetime) { result ->
            if (result == null) return@advise
            if (responseScheduler == null) task.setResult(result) else responseScheduler.queue { task.setResult(result) }
          }
        }
        catch (t: Throwable) {
          task.fault(t)
        }
      }
    }
    handlerScheduler?.queue(run) ?: run()
    return task
  }

  /** Starts the call and hands its result to [onResult] on [scheduler]. */
  fun startAndAdviseOn(lifetime: Lifetime, scheduler: IScheduler, request: TReq, onResult: (RdTaskResult<TRes>) -> Unit) {
    start(lifetime, request, scheduler).result.advise(lifetime) { if (it != null) onResult(it) }
  }

  override suspend fun startSuspending(lifetime: Lifetime, request: TReq): TRes {
    val callLifetime = lifetime.createNested()
    try {
      return suspendCancellableCoroutine { continuation ->
        continuation.invokeOnCancellation { callLifetime.terminate() }
        start(callLifetime, request).result.advise(callLifetime) { result ->
          when (result) {
            null -> {}
            is RdTaskResult.Success -> continuation.resume(result.value)
            is RdTaskResult.Cancelled -> continuation.cancel()
            is RdTaskResult.Fault -> continuation.resumeWithException(result.error)
          }
        }
      }
    }
    finally {
      callLifetime.terminate()
    }
  }
}
