package com.jetbrains.rdserver.cef

import com.jetbrains.rd.ide.model.RdCefQueryFailure
import com.jetbrains.rd.ide.model.RdCefQueryResponse
import com.jetbrains.rd.ide.model.RdCefQuerySuccess
import kotlinx.coroutines.CompletableDeferred
import org.cef.browser.CefBrowser
import org.cef.callback.CefQueryCallback

/** The callback a handler answers a query of [browser] through; [await] gives the answer once the handler gives it. */
class CompletableCefQueryCallback(val browser: CefBrowser) : CefQueryCallback {
  private val response = CompletableDeferred<RdCefQueryResponse>()

  override fun success(response: String) {
    this.response.complete(RdCefQuerySuccess(response))
  }

  override fun failure(errorCode: Int, errorMessage: String?) {
    response.complete(RdCefQueryFailure(errorCode, errorMessage))
  }

  /** Ends the query without an answer: [await] throws an [OurCancellationException] with the [reason]. */
  fun cancel(reason: String) {
    response.completeExceptionally(OurCancellationException(reason))
  }

  suspend fun await(): RdCefQueryResponse = response.await()
}
