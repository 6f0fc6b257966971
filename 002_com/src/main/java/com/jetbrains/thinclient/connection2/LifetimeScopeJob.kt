package com.jetbrains.thinclient.connection2

import com.jetbrains.rd.util.lifetime.LifetimeDefinition
import com.jetbrains.thinclient.connection.ConnectionInfo
import kotlinx.coroutines.coroutineScope
import kotlinx.coroutines.flow.StateFlow

internal class LifetimeScopeJob(
    private val flow: StateFlow<ConnectionInfo>,
    private val connector: SessionConnector,
) {
    suspend fun run(): Nothing {
        val root = LifetimeDefinition()
        // The inner job never returns normally; the lifetime is terminated on any way out.
        try {
            coroutineScope { FlowCollectJob(root.lifetime, flow, connector).run(this) }
        } catch (t: Throwable) {
            root.terminate()
            throw t
        }
    }
}
