/*
 * Wraps one host call in a callable suspend object; the stored rearrange request goes to
 * host.rearrangeActions, whose expand response comes back unchanged.
 */
package com.jetbrains.rdserver.actions

import com.jetbrains.rd.ide.model.AsyncActionGroupExpandResponse
import com.jetbrains.rd.ide.model.AsyncActionRearrangeRequest
import kotlinx.coroutines.CoroutineScope

/**
 * Suspend body that answers an rd request by rearranging actions.
 */
internal class BackendAsyncActionHostBindWithModel4_1(
    private val host: BackendAsyncActionHost,
    private val request: AsyncActionRearrangeRequest
) {
    suspend operator fun invoke(scope: CoroutineScope): AsyncActionGroupExpandResponse {
        try {
            // Any exception other than IllegalStateException skips the catch and propagates as is.
            return host.rearrangeActions(request)
        } catch (pass: IllegalStateException) {
            throw passThrough(pass)
        }
    }

    /**
     * Returns its argument untouched, so the rethrow keeps the original exception and its stack
     * trace.
     */
    private fun passThrough(reply: IllegalStateException): IllegalStateException {
        return reply
    }
}
