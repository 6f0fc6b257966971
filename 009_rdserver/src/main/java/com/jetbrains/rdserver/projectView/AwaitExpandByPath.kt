/*
 * Inlined wrapper that suspends on the binding's expand-by-path call and returns its Int result
 * unchanged.
 */
package com.jetbrains.rdserver.projectView

internal suspend inline fun BackendProjectViewPaneBinding.awaitExpandByPath(path: String): Int =
    expandByPathSuspending(path)
