// Stand-in for the IDE host: progress reporting of coroutines; the stand-in counts the steps and shows nothing.
package com.intellij.platform.util.progress

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.coroutineScope
import java.util.concurrent.atomic.AtomicInteger

class ProgressReporter(val size: Int) {
  val done = AtomicInteger()

  suspend fun <T> itemStep(text: String? = null, action: suspend CoroutineScope.() -> T): T =
    coroutineScope(action).also { done.incrementAndGet() }
}

suspend fun <T> reportProgress(size: Int, action: suspend CoroutineScope.(reporter: ProgressReporter) -> T): T =
  coroutineScope { action(ProgressReporter(size)) }

suspend fun <T> indeterminateStep(text: String? = null, action: suspend CoroutineScope.() -> T): T = coroutineScope(action)
