/*
 * Inlined wrapper that suspends the caller on the binding's navigation call, forwarding the
 * request as given and returning nothing.
 */
package com.jetbrains.rdserver.projectView

import com.jetbrains.codeWithMe.model.RdProjectViewNavigation

internal suspend inline fun BackendProjectViewPaneBinding.awaitNavigate(navigationRequest: RdProjectViewNavigation) {
    navigateSuspending(navigationRequest)
}
