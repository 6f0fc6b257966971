package com.jetbrains.thinclient.connection

import kotlinx.coroutines.CoroutineScope

internal class FlowRelay(private val source: Source) : suspend (CoroutineScope) -> Unit {

    override suspend fun invoke(scope: CoroutineScope): Unit {
        val flow = source.flow
        // Wraps the source's flow and drains it into the shared collector.
        WrappedFlow(flow).collect(RelayCollector.instance)
    }
}
