/*
 * Inlined wrapper that suspends on the binding's expand-by-file-id call and returns its Int result
 * unchanged.
 */
package com.jetbrains.rdserver.projectView

import com.jetbrains.rd.ide.model.RdFileId

internal suspend inline fun BackendProjectViewPaneBinding.awaitExpandByFileId(path: RdFileId): Int =
    expandByFileIdSuspending(path)
