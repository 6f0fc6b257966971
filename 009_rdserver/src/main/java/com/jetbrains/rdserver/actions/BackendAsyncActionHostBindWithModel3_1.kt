/*
 * Wraps one host call in a callable suspend object; the stored request goes to host.expandGroup
 * and its expand response comes back unchanged.
 */
package com.jetbrains.rdserver.actions

import com.jetbrains.rd.ide.model.AsyncActionGroupExpandResponse
import com.jetbrains.rd.ide.model.AsyncActionUpdateRequest
import kotlinx.coroutines.CoroutineScope

/**
 * Suspend body that answers an rd request by expanding an action group.
 */
internal class BackendAsyncActionHostBindWithModel3_1(
    private val host: BackendAsyncActionHost,
    private val request: AsyncActionUpdateRequest
) {
    suspend operator fun invoke(scope: CoroutineScope): AsyncActionGroupExpandResponse {
        try {
            // Any exception other than IllegalStateException skips the catch and propagates as is.
            return host.expandGroup(request)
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
