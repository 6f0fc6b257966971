// Stand-in for the IDE host: maps the items of a collection in concurrent coroutines, keeping their order.
package com.intellij.platform.util.coroutines

import kotlinx.coroutines.async
import kotlinx.coroutines.awaitAll
import kotlinx.coroutines.coroutineScope

suspend fun <X, Y> Collection<X>.mapConcurrent(action: suspend (X) -> Y): Collection<Y> = coroutineScope {
  map { async { action(it) } }.awaitAll()
}
