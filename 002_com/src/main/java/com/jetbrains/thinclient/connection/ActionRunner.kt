/*
 * Wraps a target and a source as a suspending function of a coroutine scope that runs one transfer
 * when invoked.
 */
package com.jetbrains.thinclient.connection

import kotlinx.coroutines.CoroutineScope

internal class ActionRunner(private val target: Destination, private val source: Source) : suspend (CoroutineScope) -> Unit {

    override suspend fun invoke(scope: CoroutineScope): Unit {
        // The mode is read from Source itself, not from this runner's source instance.
        transfer(Source.mode, target, source)
    }
}
