/*
 * Inlined wrapper that suspends on the binding's expand-by-id call; it returns no value.
 */
package com.jetbrains.rdserver.projectView

internal suspend inline fun BackendProjectViewPaneBinding.awaitExpandById(id: Int) {
    expandByIdSuspending(id)
}
