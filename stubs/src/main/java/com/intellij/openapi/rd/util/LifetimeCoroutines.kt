// Stand-in for the IDE host: coroutines bound to a lifetime, and call handlers written as suspend functions.
package com.intellij.openapi.rd.util

import com.intellij.codeWithMe.ClientId
import com.intellij.codeWithMe.asContextElement
import com.intellij.openapi.Disposable
import com.intellij.openapi.application.EDT
import com.intellij.openapi.application.ModalityState
import com.intellij.openapi.application.asContextElement
import com.intellij.openapi.rd.defineNestedLifetime
import com.jetbrains.rd.framework.IRdEndpoint
import com.jetbrains.rd.framework.impl.RdTask
import com.jetbrains.rd.util.lifetime.Lifetime
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch

/** Runs [action] on the event thread in any modality; it is cancelled when this lifetime ends. */
fun Lifetime.launchOnUi(action: suspend CoroutineScope.() -> Unit): Job =
  coroutineScope.launch(Dispatchers.EDT + ModalityState.any().asContextElement(), block = action)

/** The lifetime of this disposable: it ends when the disposable is disposed. */
fun Disposable.getLifetime(): Lifetime = defineNestedLifetime()

/** Runs [action] in the background as a child of this scope. */
fun CoroutineScope.launchChildBackground(action: suspend CoroutineScope.() -> Unit): Job =
  launch(Dispatchers.Default, block = action)

/**
 * Answers each request by running [handler] in a coroutine of the request's lifetime, on the event thread,
 * with the client id current at the time of this call.
 */
fun <TReq, TRes> IRdEndpoint<TReq, TRes>.setSuspendPreserveClientId(handler: suspend (Lifetime, TReq) -> TRes) {
  val clientId = ClientId.current
  set { lifetime, request ->
    val task = RdTask<TRes>()
    lifetime.coroutineScope.launch(Dispatchers.EDT + ModalityState.any().asContextElement() + clientId.asContextElement()) {
      try {
        task.set(handler(lifetime, request))
      }
      catch (e: CancellationException) {
        task.cancel()
        throw e
      }
      catch (t: Throwable) {
        task.fault(t)
      }
    }
    task
  }
}
