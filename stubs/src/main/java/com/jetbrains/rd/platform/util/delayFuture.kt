// Stand-in for the IDE's rd platform: a future that completes after a delay.
package com.jetbrains.rd.platform.util

import java.time.Duration
import java.util.concurrent.CompletableFuture
import java.util.concurrent.TimeUnit

fun delayFuture(delay: Duration): CompletableFuture<Void> =
  CompletableFuture.runAsync({}, CompletableFuture.delayedExecutor(delay.toMillis(), TimeUnit.MILLISECONDS))
