/*
 * Wraps one host call in a callable suspend object; the stored request goes to host.getChildren
 * and its list comes back unchanged.
 */
package com.jetbrains.rdserver.actions

import com.jetbrains.rd.ide.model.ActionRegistrationModel
import com.jetbrains.rd.ide.model.AsyncActionUpdateRequest
import kotlinx.coroutines.CoroutineScope

/**
 * Suspend body that answers an rd request with the children of an action group.
 */
internal class BackendAsyncActionHostBindWithModel1_1(
    private val host: BackendAsyncActionHost,
    private val request: AsyncActionUpdateRequest
) {
    suspend operator fun invoke(scope: CoroutineScope): List<ActionRegistrationModel> {
        try {
            // Any exception other than IllegalStateException skips the catch and propagates as is.
            return host.getChildren(request)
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
