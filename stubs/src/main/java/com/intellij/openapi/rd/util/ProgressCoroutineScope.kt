// Stand-in for the IDE host: the scope of a coroutine that runs under a progress indicator.
package com.intellij.openapi.rd.util

import kotlinx.coroutines.CoroutineScope

class ProgressCoroutineScope(scope: CoroutineScope) : CoroutineScope by scope
